/*
 * Feed-style native express ad view that acts as its own SDK listener, so load, show, error, click
 * and close arrive as methods on this class. startLoad requests an ad using the current width and
 * a height of 0. loadSuccess keeps the returned View and, when the state machine accepts the
 * finished load, showAd replaces this layout's children with it. Show events pass through the
 * state machine before reaching the optional MyListener. A close hides the whole view and then
 * tells the listener.
 */
package com.privafen.ad.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cj.mobile.CJNativeExpress;
import cj.mobile.listener.CJNativeExpressListener;

import com.privafen.ad.util.Common;

/**
 * 类描述：  信息流广告
 */
public class MyNativeExpressAd extends MyBaseAd implements CJNativeExpressListener {
    
    private static final String TAG = "MyNativeExpressAd";
    
    private MyListener        myListener;
    private CJNativeExpress   nativeExpress;
    /**
     * Holds the SDK-provided view between loadSuccess and showAd, and is cleared by release.
     */
    private View              adView;
    
    public MyNativeExpressAd(Context context) {
        super(context);
    }
    
    public MyNativeExpressAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MyNativeExpressAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void setMyListener(MyListener myListener) {
        this.myListener = myListener;
    }
    
    @Override
    protected void initAd() {
        nativeExpress = new CJNativeExpress();
    }
    
    @Override
    protected void onAdSizeChanged(int w, int h) {
        Log.d(TAG, "onAdSizeChanged: " + w + " * " + h);
        if (myListener == null) {
            return;
        }
        myListener.onSizeChanged(w, h);
    }
    
    @Override
    protected void startLoad() {
        //高度传0，由广告按宽度自适应
        nativeExpress.loadAd(mActivity,getWidth(), 0, Common.NativeExpress, this);
    }
    
    
    /**
     * 加载广告成功
     * @param view 可展示的广告view
     */
    @Override
    public void loadSuccess(View view) {
        Log.d(TAG, "loadSuccess: ");
        if (stateMachine.finishLoad()) {
            // adView is set only when finishLoad succeeds, so a rejected load leaves the previous
            // value in place.
            adView = view;
            showAd();
        }
    }
    
    @Override
    protected void showAd() {
        Log.d(TAG, "showAd: 展示广告");
        // Children are removed first, so a later successful load replaces the previous ad instead
        // of stacking beside it.
        removeAllViews();
        addView(adView);
    }
    
    @Override
    protected void release() {
        Log.d(TAG, "release: ");
        // Only the field reference is cleared; a view that was already added stays in the layout
        // as a child.
        adView = null;
        nativeExpress.destroy();
    }
    
    /**
     * 广告展示
     */
    @Override
    public void onShow(View view) {
        Log.d(TAG, "onShow: ");
        if (!stateMachine.show()) {
            return;
        }
        if (myListener != null)  {
            myListener.onShow();
        }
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
     * 点击广告
     */
    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick: ");
    }
    
    /**
     * 关闭广告
     */
    @Override
    public void onClose(View view) {
        Log.d(TAG, "onClose: ");
        // hide sets this whole view to GONE, collapsing its space, before the listener learns of
        // the close.
        hide();
        if (myListener != null) {
            myListener.onClose();
        }
    }
    
    public interface MyListener {
        void onSizeChanged(int w, int h);
        
        void onShow();
        
        void onClose();
    }
}
