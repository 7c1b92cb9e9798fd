/*
 * Abstract FrameLayout base shared by the ad views. Construction creates a StateMachine and then
 * calls the subclass initAd hook, so each subclass has its SDK object before any other call.
 * loadAd stores the Activity and calls startLoad only when the state machine accepts the start.
 * Layout size changes reach onAdSizeChanged only when neither the too-soon check nor the state
 * machine blocks them. On an ON_DESTROY lifecycle event, the view clears the Activity and calls
 * release.
 */
package com.privafen.ad.ui.view;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.privafen.ad.state.StateMachine;

/**
 * 类描述：自定义广告 基类
 */
public abstract class MyBaseAd extends FrameLayout implements LifecycleObserver {
    
    private static final String TAG = "MyBaseAd";
    
    protected StateMachine stateMachine;
    protected Activity     mActivity;
    
    public MyBaseAd(Context context) {
        // All constructors chain into the three-argument one, so init runs once per instance.
        this(context, null);
    }
    
    public MyBaseAd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MyBaseAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        stateMachine = new StateMachine();
        initAd();
    }
    
    protected abstract void initAd();
    
    protected abstract void onAdSizeChanged(int w, int h);
    
    protected abstract void startLoad();
    
    protected abstract void showAd();
    
    protected abstract void release();
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d(TAG, "onSizeChanged: " + w + " * " + h + "当前状态 " + stateMachine.getState());
        // The too-soon check comes first, so when it blocks, stateMachine.onSizeChanged is not
        // called at all.
        if (stateMachine.isDownloadTooSoon()) {
            Log.d(TAG, "onSizeChanged: 请勿频繁下载广告");
            return;
        }
        if (!stateMachine.onSizeChanged()) {
            return;
        }
        onAdSizeChanged(w, h);
    }
    
    public void loadAd(Activity activity) {
        this.mActivity = activity;
        if (stateMachine.startLoad()) {
            startLoad();
        }
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // mActivity is cleared before release runs, so subclass release code sees it as null.
        mActivity = null;
        release();
    }
    
    public void hide() {
        setVisibility(GONE);
    }
    
}
