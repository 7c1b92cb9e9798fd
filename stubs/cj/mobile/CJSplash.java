// Stand-in for the ad SDK's splash ad (cj.mobile.CJSplash): a load reports loaded, showing puts a
// plain view into the container and reports shown, and the ad closes itself after SHOW_TIME_MS,
// as a splash ad does after its countdown. Callbacks come on the main thread.
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.listener.CJSplashListener;

public class CJSplash {
    static final long SHOW_TIME_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CJSplashListener listener;
    private View adView;

    public void loadAd(Activity activity, String adId, int width, int height, final CJSplashListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoad();
                }
            }
        });
    }

    public void showAd(Activity activity, ViewGroup container) {
        adView = PlainAdView.showIn(container, adView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adView != null && adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                if (listener != null) {
                    listener.onClose();
                }
            }
        }, SHOW_TIME_MS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        adView = null;
    }
}
