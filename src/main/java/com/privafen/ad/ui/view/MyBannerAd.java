/*
 * Banner ad view built on MyBaseAd. The base constructor creates the CJBanner through initAd, and
 * the base loadAd calls startLoad, which requests a banner sized to this view's current width and
 * height. When the SDK reports a load, the shared state machine decides whether showAd attaches
 * the banner to this view. The show callback also passes through the state machine before it
 * reaches the optional listener. Size changes are forwarded to a MyListener if one was set.
 */
package com.privafen.ad.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import cj.mobile.CJBanner;
import cj.mobile.listener.CJBannerListener;

import com.privafen.ad.util.Common;

public class MyBannerAd extends MyBaseAd {
    
    private static final String TAG = "MyBannerAd";
    
    private MyListener myListener;
    private CJBanner   banner;
    
    public MyBannerAd(Context context) {
        super(context);
    }
    
    public MyBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MyBannerAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void setMyListener(MyListener myListener) {
        this.myListener = myListener;
    }
    
    @Override
    protected void initAd() {
        // Runs from the base constructor before this subclass's field initializers would run. The
        // assignment survives only because banner has no initializer of its own.
        banner = new CJBanner();
    }
    
    @Override
    protected void onAdSizeChanged(int w, int h) {
        Log.d(TAG, "onAdSizeChanged: " + w + " * " + h);
        // A listener set after the first size change misses that event, since nothing replays it.
        if (myListener == null) {
            return;
        }
        myListener.onSizeChanged(w, h);
    }
    
    @Override
    protected void startLoad() {
        // getWidth and getHeight are read at call time, so a load started before layout passes 0
        // for both.
        banner.loadAd(mActivity, Common.Banner, getWidth(), getHeight(), new CJBannerListener() {
            /**
             * 点击广告
             */
            @Override
            public void onClick() {
                Log.d(TAG, "onClick: ");
            }
            
            /**
             * 关闭广告
             */
            @Override
            public void onClose() {
                Log.d(TAG, "onClose: ");
            }
            
            /**
             * 加载广告失败
             * @param s     渠道对应枚举值
             * @param error 错误信息
             */
            @Override
            public void onError(String s, String error) {
                Log.e(TAG, "onError: " + error);
            }
            
            /**
             * 加载广告成功
             */
            @Override
            public void onLoad() {
                Log.d(TAG, "onLoad: ");
                // finishLoad gates showAd, so a load the state machine rejects is never attached
                // to the view.
                if (stateMachine.finishLoad()) {
                    showAd();
                }
            }
            
            /**
             * 广告展示
             */
            @Override
            public void onShow() {
                Log.d(TAG, "onShow: ");
                // If the state machine refuses the show transition, the listener is not notified.
                if (!stateMachine.show()) {
                    return;
                }
                if (myListener != null) {
                    myListener.onShow();
                }
            }
        });
    }
    
    @Override
    protected void showAd() {
        Log.d(TAG, "showAd: 展示广告");
        banner.showAd(this);
    }
    
    @Override
    public void release() {
        Log.d(TAG, "release: ");
        // Reached from the base onDestroy when the observed lifecycle emits ON_DESTROY.
        banner.destroy();
    }
    
    public interface MyListener {
        void onSizeChanged(int w, int h);
        
        void onShow();
    }
}
