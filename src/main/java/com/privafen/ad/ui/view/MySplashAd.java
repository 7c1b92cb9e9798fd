/*
 * Splash ad view that hands control onward through MyListener.goMainActivity once the ad is done.
 * startLoad skips the request entirely when AdManager reports the SDK as not initialised.
 * Otherwise it loads an ad at the view's size and shows it as soon as it loads, without consulting
 * the state machine. Error, close and resume paths lead to goMainActivity. Three flags record
 * whether the ad was shown, clicked, and paused after showing.
 */
package com.privafen.ad.ui.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import cj.mobile.CJSplash;
import cj.mobile.listener.CJSplashListener;

import com.privafen.ad.util.AdManager;
import com.privafen.ad.util.Common;

/**
 * 类描述：开屏广告
 */
public class MySplashAd extends MyBaseAd {
    
    private static final String TAG = "MySplashAd";
    
    private MyListener myListener;
    private CJSplash   splash;
    /**
     * Set by onPause only when isShow is already true.
     */
    private boolean    isOpenOther;
    /**
     * Set by the click callback, and makes every later onResume navigate.
     */
    private boolean    isclick;
    private boolean    isShow;
    
    public MySplashAd(Context context) {
        super(context);
    }
    
    public MySplashAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MySplashAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void setMyListener(MyListener myListener) {
        this.myListener = myListener;
    }
    
    @Override
    protected void initAd() {
        splash = new CJSplash();
    }
    
    @Override
    protected void onAdSizeChanged(int w, int h) {
        if (myListener == null) {
            return;
        }
        myListener.onSizeChanged(w, h);
    }
    
    @Override
    protected void startLoad() {
        // Without SDK init, no ad is requested and navigation happens at once.
        if (!AdManager.getInstance().isInit()) {
            goMainActivity();
            return;
        }
        splash.loadAd(mActivity, Common.Splash, getWidth(), getHeight(), new CJSplashListener() {
            /**
             * 点击广告
             */
            @Override
            public void onClick() {
                Log.d(TAG, "onClick: ");
                isclick = true;
            }
            
            /**
             * 关闭广告
             */
            @Override
            public void onClose() {
                Log.d(TAG, "onClose: ");
                // Navigates unless both a click and a post-show pause have happened. For example,
                // after a click followed by a pause, isclick and isOpenOther are both true, so the
                // close does nothing and onResume navigates instead.
                if (!isclick || !isOpenOther) {
                    goMainActivity();
                }
            }
            
            /**
             * 加载广告失败
             * @param s     渠道对应枚举值
             * @param error 错误信息
             */
            @Override
            public void onError(String s, String error) {
                Log.d(TAG, "onError: " + error);
                goMainActivity();
            }
            
            /**
             * 加载广告成功
             */
            @Override
            public void onLoad() {
                Log.d(TAG, "onLoad: ");
                // Unlike the banner and native views, onLoad shows the ad directly with no
                // stateMachine.finishLoad check.
                showAd();
            }
            
            /**
             * 广告展示
             */
            @Override
            public void onShow() {
                Log.d(TAG, "onShow: ");
                isShow = true;
                if (myListener != null) {
                    myListener.onShow();
                }
            }
        });
    }
    
    @Override
    protected void showAd() {
        Log.d(TAG, "showAd: 展示广告");
        // The splash showAd takes the Activity as well as this container, so it relies on loadAd
        // having stored it.
        splash.showAd(mActivity, this);
    }
    
    @Override
    protected void release() {
        Log.d(TAG, "release: ");
        splash.destroy();
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Log.d(TAG, "onResume: ");
        // After a click, every resume navigates, whether or not the ad has closed.
        if (isclick) {
            goMainActivity();
        }
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Log.d(TAG, "onPause: ");
        if (isShow) {
            // Pauses before the ad is shown leave isOpenOther false.
            isOpenOther = true;
        }
    }
    
    private void goMainActivity() {
        if (myListener != null) {
            myListener.goMainActivity();
        }
    }
    
    public interface MyListener {
        void onSizeChanged(int w, int h);
        
        void onShow();
        
        void goMainActivity();
    }
}
