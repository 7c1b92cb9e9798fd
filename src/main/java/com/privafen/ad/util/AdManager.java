/*
 * Process-wide singleton that sets up the ad SDK. init applies the privacy settings, starts SDK
 * initialisation with the app key, and sets the WebView data directory suffix, in that order. The
 * isInit flag is set only from the SDK's init callbacks, so it reads false until success is
 * reported. MySplashAd reads it to decide whether to request an ad at all.
 */
package com.privafen.ad.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import cj.mobile.CJMobileAd;
import cj.mobile.listener.CJInitListener;

import com.qq.e.comm.GDTFileProvider;

public class AdManager {
    
    private static final String TAG = "AdManager";
    
    private boolean isInit;
    
    private AdManager() {}
    
    public static AdManager getInstance() {
        return Holder.sInstance;
    }
    
    /**
     * 返回GDTFileProvider类的字符串形式
     */
    public String test() {
        // Referencing the class forces GDTFileProvider to be resolved when test is called.
        return String.valueOf(GDTFileProvider.class);
    }
    
    public void init(Application application, String suffix) {
        // The guard trips only after a success callback, so calling init again before that or
        // after a failure repeats the whole setup.
        if (isInit) {
            Log.e(TAG, "init: 已初始化，不用重复操作");
            return;
        }
        initPrivacy(application);
        initAd(application);
        initWebView(suffix);
    }
    
    /**
     * 广告sdk初始化
     */
    private void initAd(Context context) {
        CJMobileAd.init(context, Common.AppKey, new CJInitListener() {
            @Override
            public void initFailed(String message) {
                Log.d(TAG, "initFailed: " + message);
                // A failure after an earlier success resets the flag, which reopens init.
                isInit = false;
            }
            
            @Override
            public void initSuccess() {
                Log.d(TAG, "initSuccess: ");
                isInit = true;
            }
        });
    }
    
    /**
     * 修改webView数据目录
     * @param suffix 路径后缀
     */
    private void initWebView(String suffix) {
        // WebView.setDataDirectorySuffix exists only from API 28, so older devices skip it and
        // keep the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Android throws if a WebView was already created in this process; the catch logs
                // the error and continues.
                WebView.setDataDirectorySuffix(suffix);
                Log.d(TAG, "initWebView: success");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "initWebView: ", e);
            }
        }
    }
    
    /**
     * 隐私合规
     */
    private void initPrivacy(Application application) {
        CJMobileAd.privacyCompliance(application, true);
        CJMobileAd.isCanUseAppList(false);
        Log.d(TAG, "initPrivacy: success");
    }
    
    /**
     * 传入应用的用户账号，用于区分应用每个账号的行为。非必传
     */
    public void setAppUserId(String userId) {
        CJMobileAd.setAppUserId(userId);
    }
    
    public boolean isInit() {
        return isInit;
    }
    
    /**
     * Holder-class idiom: the instance is created when getInstance first touches Holder, and JVM
     * class initialisation makes that thread-safe.
     */
    private static class Holder {
        private static AdManager sInstance = new AdManager();
    }
}
