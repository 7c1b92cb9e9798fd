// Stand-in for the ad SDK's feed (native express) ad (cj.mobile.CJNativeExpress): a load hands a
// plain view to loadSuccess; the ad reports shown once that view is attached to a window. A click
// on it reports a click. Callbacks come on the main thread.
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cj.mobile.listener.CJNativeExpressListener;

public class CJNativeExpress {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CJNativeExpressListener listener;
    private View adView;

    public void loadAd(final Activity activity, int width, int height, String adId, final CJNativeExpressListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (CJNativeExpress.this.listener == null) {
                    return;
                }
                final View view = new PlainAdView(activity);
                adView = view;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CJNativeExpress.this.listener != null) {
                            CJNativeExpress.this.listener.onClick(v);
                        }
                    }
                });
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (CJNativeExpress.this.listener != null) {
                            CJNativeExpress.this.listener.onShow(v);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                listener.loadSuccess(view);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        adView = null;
    }
}
