// Stand-in for the ad SDK's banner ad (cj.mobile.CJBanner): a load reports loaded, showing puts a
// plain view into the container and reports shown. Callbacks come on the main thread.
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.listener.CJBannerListener;

public class CJBanner {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CJBannerListener listener;
    private View adView;

    public void loadAd(Activity activity, String adId, int width, int height, final CJBannerListener listener) {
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

    public void showAd(ViewGroup container) {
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
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        adView = null;
    }
}
