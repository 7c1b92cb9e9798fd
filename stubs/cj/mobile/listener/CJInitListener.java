// Stand-in for the ad SDK's init callback (cj.mobile.listener.CJInitListener), called by the
// CJMobileAd stand-in.
package cj.mobile.listener;

public interface CJInitListener {
    void initFailed(String message);

    void initSuccess();
}
