// Stand-in for the ad SDK's feed (native express) ad callbacks
// (cj.mobile.listener.CJNativeExpressListener), called by the CJNativeExpress stand-in.
package cj.mobile.listener;

import android.view.View;

public interface CJNativeExpressListener {
    void loadSuccess(View view);

    void onShow(View view);

    void onError(String channel, String error);

    void onClick(View view);

    void onClose(View view);
}
