/*
 * Splash screen that requests an ad sized to the frame layout once it has been measured, shows it
 * as soon as it loads, and calls goMainActivity on error or close. Flags carry the ad's progress
 * across lifecycle callbacks: onShow sets isShow, a later onPause sets isOpenOther, and onClick
 * sets isclick. After a click, onResume calls goMainActivity in place of onClose.
 */
package com.privafen.ad.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import cj.mobile.CJSplash;
import cj.mobile.listener.CJSplashListener;

import com.privafen.ad.R;
import com.privafen.ad.util.Common;

public class SplashActivity extends AppCompatActivity {

    private FrameLayout flSplash;
    CJSplash splash = new CJSplash();
    private boolean isclick;
    private boolean isShow;

    private boolean isOpenOther;
    private Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);
        activity=this;
        flSplash = (FrameLayout) findViewById(R.id.fl_splash);
        if (flSplash.getWidth() == 0) {
            // 正常绘制流程中，View在绘制完成之后才有宽高；但是可能在宽高还未绘制的时候就需要宽高，因此需要监听绘制结束再进行操作
            flSplash.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed after its first call, so the ad is requested once
                    // and not on every later layout pass.
                    loadSplash(flSplash.getWidth(),flSplash.getHeight());
                    flSplash.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            loadSplash(flSplash.getWidth(),flSplash.getHeight());
        }
    }

    private void loadSplash(int w,int h) {
        // Captured by the callbacks so the error and load logs can report elapsed milliseconds.
        long timeStart = System.currentTimeMillis();
        Log.e("广告请求日志：","开屏调用start");
        splash.loadAd(this, Common.Splash,w,h,new CJSplashListener(){

            @Override
            public void onShow() {
                Log.e("ly_ad", "onShow");
                isShow = true;
            }

            @Override
            public void onError(String s, String s1) {
                long timeNow = System.currentTimeMillis();
                Log.e("ly_ad", "onError");
                Log.e("广告请求日志：","开屏回调onError,time:" + (timeNow - timeStart));
                goMainActivity();
            }

            @Override
            public void onLoad() {
                Log.e("ly_ad", "onLoad");
                long timeNow = System.currentTimeMillis();
                Log.e("广告请求日志：","开屏回调onLoad,time:" + (timeNow - timeStart));
                // Displayed as soon as the ad loads, with no separate show step as on the banner
                // screen.
                splash.showAd(activity,flSplash);
            }
            @Override
            public void onClick() {
                Log.e("ly_ad", "onClick");
                isclick = true;
            }
            @Override
            public void onClose() {
                Log.e("ly_ad", "onClose");
                // 点击广告后已离开本页时，由onResume负责跳转
                if (isclick && isOpenOther) {

                    return;
                }
                goMainActivity();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("ly_ad", "onPause");
        // Only a pause after the ad has been shown sets isOpenOther, so an earlier pause does not
        // make onClose return early.
        if (isShow) {
            isOpenOther = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ly_ad", "onResume");
        // Once a click has happened, any return to this screen calls goMainActivity, covering the
        // case where onClose returned early.
        if (isclick) {
            goMainActivity();
        }
    }
    @Override
    protected void onDestroy() {
        // Releases the splash ad before the activity's own teardown.
        splash.destroy();
        super.onDestroy();
    }

    private void goMainActivity() {
        Toast.makeText(this,"前往主界面",Toast.LENGTH_SHORT).show();
    }

}
