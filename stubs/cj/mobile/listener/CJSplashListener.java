// Stand-in for the ad SDK's splash ad callbacks (cj.mobile.listener.CJSplashListener), called by the
// CJSplash stand-in.
package cj.mobile.listener;

public interface CJSplashListener {
    void onShow();

    void onError(String channel, String error);

    void onLoad();

    void onClick();

    void onClose();
}
