package com.norrano.elevator.util;

import android.content.Context;

/**
 * Device identifier (OAID) lookup. No identifier service is available to the app here, so the
 * lookup answers with an empty id and the callers fall back to their own id.
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    private final AppIdsUpdater mListener;

    public MiitHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    public void getDeviceIds(Context context) {
        if (mListener != null) {
            mListener.OnIdsAvalid("");
        }
    }
}
