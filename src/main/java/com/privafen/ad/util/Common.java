package com.privafen.ad.util;

import android.app.Activity;

/**
 * Mutable static settings. The ids are read when each ad starts loading, and AppKey is read when
 * AdManager.init runs. Assign them before those calls.
 */
public class Common {
    
    /**
     * APP ID
     */
    public static String AppKey = "YOUR_APP_KEY";
    
    /**
     * banner广告id
     */
    public static String Banner = "";
    
    /**
     * 信息流 广告id
     */
    public static String NativeExpress = "YOUR_NATIVE_EXPRESS_ID";
    
    /**
     * 插屏 广告id
     */
    public static String Interstitial = "";
    
    /**
     * 信息流-开发者自渲染 广告id
     */
    public static String RenderNative = "";
    
    /**
     * 开屏 广告id
     */
    public static String Splash = "YOUR_SPLASH_ID";
    
    /**
     * 激励视频 广告id
     */
    public static String RewardVideo = "";
    
    /**
     * 信息流-视频 广告id
     */
    public static String VideoFlow = "";
    
    /**
     * 全屏视频 广告id
     */
    public static String FullScreenVideo = "";
    
    /**
     * 视频播放 广告id
     */
    public static String VideoContent = "";
    
    /**
     * 资讯类 广告id
     */
    public static String News = "";
    
    
    /**
     * 当前SDK初始化状态
     */
    public static boolean isInit;
    
    /**
     * 当前活动的Activity
     */
    public static Activity activity;
    
}
