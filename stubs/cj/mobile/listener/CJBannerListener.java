// Stand-in for the ad SDK's banner ad callbacks (cj.mobile.listener.CJBannerListener), called by the
// CJBanner stand-in.
package cj.mobile.listener;

public interface CJBannerListener {
    void onShow();

    void onError(String channel, String error);

    void onLoad();

    void onClick();

    void onClose();
}
