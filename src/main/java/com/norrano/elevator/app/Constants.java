/*
 * Collects shared constants and settings used across the app. They cover card-state codes,
 * door-type codes, event keys, loss, deletion and registration flags, and door-state integers.
 * They also cover cache paths, wait times, preference keys and the user-guide, terms and privacy
 * page addresses. PATH_DATA is computed at class load from App's cache directory. USER_AGREE and
 * USER_PRIVACY are mutable and default to the Chinese pages.
 */
package com.norrano.elevator.app;

import java.io.File;

/**
 * 存放常量
 */

public  class Constants {
    //============================================数据库升级关键字
    public final static String UPDATE_TABLE = "updateTable";
    /**
     * 卡的状态
     */

    public final static String  Card_State_1="0";//正常状态
    /**
     * Names and values are offset: Card_State_1 is "0" and Card_State_2 is "1", and no state uses
     * "2". Compare by value, not by the name's number.
     */
    public final static String  Card_State_2="1";//禁用卡
    public final static String  Card_State_3="3";//过期卡
    public final static String  Card_State_4="4";//过期卡即将过期
    public final static String  Card_State_5="5";//次数卡，剩余次数小于等于3
    /**
     * 门username前缀
     */
    public final static String ELEVATOR_TYPE = "1";//梯口机
    /**
     * Door-type codes are the strings "1" to "8", one per device kind. Callers compare them as
     * strings, not numbers.
     */
    public final static String DOOR_TYPE = "2";//门口机
    public final static String BIG_DOOR_TYPE = "3";//B501大门，在编码时无用
    public final static String UINT_DOOR_TYPE = "4";//单元机门锁
    public final static String WAIHU_TYPE = "5";//户外机
    public final static String PWD_TYPE = "6";//密码控制器
    public final static String FINGER_TYPE = "7";//移动蓝牙指纹门锁
    public final static String FINGER_DOOR_TYPE = "8";//指纹门座

    public final static String  SERVICE_PHONE = "400-000-0000";//客服热线

    /**
     * Event key strings; a sender and its receiver must use the same constant.
     */
    public final static String  CLICK_TABLE="clickTable";     //点击态
    public final static String  REFRESH_NOTICE="refreshNotice";     //刷新信息显示
    public final static String  OPENMESSAGELIST="openMessageList";     //打开聊天列表
    public final static String  REFRESH_MESSAGE="refreshMessage";     //刷新未读消息
    public final static String  HIDE_MESSAGE="hideMessage";     //隐藏未读消息
    public final static String  SHOW_MESSAGE="showMessage";     //显示消息
    public final static String  STATISTICS_COUNT="statisticsCount";     //推送信息总数
    public final static String  REFRESH_MEMERBER="refreshMemerber";     //成员管理界面刷新
    public final static String  CHECK_LOGION="checkLogin";     //检测是否是服务器掉线

    /**
     * Polarity differs between groups: "1" means lost or deleted, but for registration "0" means
     * registered and "1" means not registered.
     */
    public final static String loss_state="1";     //挂失状态
    public final static String loss_stateno="0";   //非挂失状态
    public final static String  del_state="1";     //已删除
    public final static String  del_stateno="0";   //未删除
    public final static String  reg_state="0";    //注册
    public final static String  reg_stateno="1";  //没有注册
    public final static String  reg_stateother="2"; //其他辖区
    public final static String  reg_statetime="3"; //时效卡，没有初始注册

    /**
     * Door-state codes 0 to 6 are ints, unlike the string codes above.
     */
    public static final int Door_State_0 = 0;//梯控板功能权限中有无受控功能
    public static final int Door_State_1 = 1;//疑似假远程开门
    public static final int Door_State_2 = 2;//疑似假远程挂失
    public static final int Door_State_3 = 3;//疑似假远程解挂
    public static final int Door_State_4 = 4;//假开门失败
    public static final int Door_State_5 = 5;//假挂失/解挂失败
    public static final int Door_State_6 = 6;//梯控板功能权限中无受控功能
    /**
     * 文件及文件夹路径
     */
    public static final String PATH_DATA = App.getInstance().getCacheDir().getAbsolutePath() + File.separator + "data";
    /**
     * Both paths are fixed once, when the class loads. For a cache directory C, PATH_DATA is
     * C/data and PATH_CACHE is C/data/NetCache.
     */
    public static final String PATH_CACHE = PATH_DATA + "/NetCache";

    /**
     * Measured in seconds.
     */
    public final static int WIFI_CONNECTED_TIME = 8; //最大等待连接wifi的时间 单位：秒
    /**
     * Each name's suffix equals its value, so changing a value also means renaming the constant.
     */
    public final static int WAIT_RESPONSE_TIME_800 = 800;
    public final static int WAIT_RESPONSE_TIME_1000 = 1000;
    public final static int WAIT_RESPONSE_TIME_1500 = 1500;
    public final static int WAIT_RESPONSE_TIME_2000 = 2000;
    public final static int WAIT_RESPONSE_TIME_3000 = 3000;

    /**
     * Preference keys; changing a string makes previously saved values unreadable under the new
     * key.
     */
    public final static String SP_AUTO_CACHE = "auto_cache";
    public final static String SP_NO_IMAGE = "no_image";
    public final static String SP_CURRENT_ITEM = "current_item";
    public final static String SP_NIGHT_MODE = "night_mode";

    public static final String SP_VERSION_POINT = "version_point";
    public static final String SP_LIKE_POINT = "like_point";
    public static final String SP_MANAGER_POINT = "manager_point";
    //用户协议
    public static final String USER_GUID = "http://www.doorapp.example/mobile/operation.html";//用户操作指南
    public static final String USER_GUID_EN = "http://www.doorapp.example/mobile/operation_en.html";//用户操作指南
    public static final String USER_AGREE_ZH = "https://api.doorapp.example/app/terms.html";//用户服务协议
    public static final String USER_AGREE_EN = "https://api.doorapp.example/app/terms_en.html";//用户服务协议
    /**
     * Not final, so language code can swap it to USER_AGREE_EN at runtime. It starts as the
     * Chinese terms page.
     */
    public static String USER_AGREE = USER_AGREE_ZH;
    public static String FACE_USER_AGREE = "https://api.doorapp.example/app/facePrivacyPolicy.html"; // 《人脸识别信息安全协议》
    public static final String USER_PRIVACY_ZH = "https://api.doorapp.example/app/privacyPolicy.html";//用户隐私政策
    public static final String USER_PRIVACY_EN = "https://api.doorapp.example/app/privacyPolicy_en.html";//用户隐私政策
    /**
     * Also not final, so it can switch between USER_PRIVACY_ZH and USER_PRIVACY_EN. It defaults to
     * the Chinese page.
     */
    public static String USER_PRIVACY = USER_PRIVACY_ZH;
    /**
     * Link used when sharing an invite code; it is constant, unlike the two switchable fields
     * above.
     */
    public static final String USER_SHARE_XMT_CODE = "http://www.doorapp.example/Mobile/Downloadapp.html";//分享邀请码的链接地址
}
