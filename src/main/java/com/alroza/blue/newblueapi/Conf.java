/*
 * Holds shared constants: numeric operation and result codes, display labels, and short string
 * tags that the other classes compare against. Each operation takes a block of one hundred codes
 * ending in 00. Its success and failure results usually follow at 01 and 02, as STATE_DATA_TAKE
 * 100400 does with 100401 and 100402. A few fields are non-final statics, so they act as
 * process-wide mutable state that any class can reassign.
 */
package com.alroza.blue.newblueapi;

public class Conf {
    //============系统状态常标==============
    /**********************状态返回*******************/
    public static final int STATE_DATA_REGISTERED = 100200; //***未完成登记
    /**
     * The ladder block keeps three results, 100301 to 100303, and the take block runs from 100401
     * to 100404, so not every operation stops at success and failure.
     */
    public static final int STATE_DATA_LADDER = 100300; //***梯号自动读取
    public static final int STATE_DATA_TAKE = 100400; //***数据接收
    public static final int STATE_DATA_LOSS = 100500; //***数据挂失

    /**********************处理结果*******************/
    public static final int STATE_RESULT_REGISTERED_SUCCESS = 100201;//***登记完毕
    public static final int STATE_RESULT_REGISTERED_FAIL = 100202;//***登记超时
    public static final int STATE_RESULT_LADDER_SUCCESS = 100301; //***梯号信号号
    public static final int STATE_RESULT_LADDER_TIMEOUT = 100302; //***梯号超时
    public static final int STATE_RESULT_LADDER_FAIL = 100303; //***梯号自动上传fail
    public static final int STATE_RESULT_TAKE_SUCCESS = 100401; //***上传完毕
    public static final int STATE_RESULT_TAKE_FAIL = 100402; //***数据接收失败
    /**
     * These two codes extend the 1004xx block past its success and failure slots, so range checks
     * on that block must allow up to 100404.
     */
    public static final int STOP_DATA_TAKE = 100403;//***中断数据读取
    public static final int LOAD_DATA_TAKE = 100404;//***开始读取数据
    public static final int STATE_RESULT_LOSS_SUCCESS = 100501;//***挂失成功
    public static final int STATE_RESULT_LOSS_FAIL = 100502;//***挂失失败
    public static final int STATE_DELETE = 100700; //***删除
    public static final int STATE_DELETE_SUCCESS = 100701;//***删除成功
    public static final int STATE_DELETE_FAIL = 100702;//***删除失败
    /**
     * STATE_UPDATE 100600 has no matching success or failure code in its block.
     */
    public static final int STATE_UPDATE = 100600; //***更新
    public static final int STATE_DIRECTLY_LADDER = 100800; //***梯号直写
    public static final int STATE_DIRECTLY_LADDER_SUCCESS = 100801; //***梯号直写成功
    public static final int STATE_DIRECTLY_LADDER_fail = 100802; //***梯号直写失败
    
    public static final int SET_EQUIPMENT = 100900;
    public static final int SET_EQUIPMENT_SUCCESS = 100901;
    public static final int SET_EQUIPMENT_FAIL = 100902;

    public static final int SET_SYSTEM_SWIF = 101000;
    public static final int SET_SYSTEM_SWIF_SUCCESS = 101001;
    public static final int SET_SYSTEM_SWIF_FAIL = 101002;
    /**
     * This code takes the 1015xx block on its own.
     */
    public static final int UNSUPPORT_ANSY_TYPE = 101500;

    public static final int SEND_PRIVATE_SCRIT = 101700;
    public static final int SET_TIME_SCRIT = 101600;

    /**
     * This field is not final, so its value depends on whatever code last assigned it, and it
     * starts as false.
     */
    public static boolean SET_KEY = false;

    /**
     * This field is not final, and any class can reassign it at runtime. Compare it by value
     * rather than assume it is constant.
     */
    public static String STATE_DATA_KEY = "XMTjinbo@123321";

    /**
     * The value starts empty and is also not final, so readers should handle the empty string.
     */
    public static String STATE_PACKAGE = "";
    public static final int PSW_OPEN_ELEVATOR = 101300;

    public static final int NEW_PSW_OPEN_ELEVATOR = 102400;    //***开梯

    /**
     * These numeric codes pair with the text labels NEW_KAKOU_Read and NEW_KAKOU_Write further
     * down, which differ only in letter case.
     */
    public static final int NEW_KAKOU_READ = 108000;
    public static final int NEW_KAKOU_WRITE = 108100;

    public static final int NEW_READ_RECORD = 107200;  //***读取卡扣的记录
    /**
     * This code, 107110, sits inside the 1071xx block of WY_VEIN_TRANSFER rather than starting a
     * block of its own.
     */
    public static final int WY_FINGER_TRANSFER = 107110;
    public static final int WY_VEIN_REGISTER = 107000;  //***静脉注册
    public static final int WY_VEIN_TRANSFER = 107100;  //***静脉传输
    public static final int GET_ELEVATOR_INFO = 101400;
    /**
     * The four update stages step by 10 inside the 1014xx block that GET_ELEVATOR_INFO opens.
     */
    public static final int ELEVATOR_UPDATE_1 = 101410;
    public static final int ELEVATOR_UPDATE_2 = 101420;
    public static final int ELEVATOR_UPDATE_3 = 101430;
    public static final int ELEVATOR_UPDATE_4 = 101440;
    public static final int DISCONNECT = 101800;
    /**
     * These are text labels rather than numeric codes, so they are compared as strings.
     */
    public static final String SET_TIME_PSW_STR = "设置时间和密码";
    public static final String SET_TIME_PSW_SUCESSE = "设置密码和时间后";
    public static final String SET_TIME_SCRIT_STR = "FU89dG42IUp2";

    /**
     * The _ING variants append "ing" to a base label, and the upgrade ones also append a stage
     * digit, from "ing1" to "ing4".
     */
    public static final String RES_GXXX = "静脉更新";
    public static final String RES_DQJL = "卡扣记录";
    public static final String RES_DQJL_ING = "卡扣记录ing";
    public static final String RES_HFJL_ING = "新记录ing";
    public static final String RES_SZCZ = "设置操作";
    public static final String RES_GJSJ = "程序升级";
    public static final String RES_GJSJ_ING_1 = "程序升级ing1";
    public static final String RES_GJSJ_ING_2 = "程序升级ing2";
    public static final String RES_GJSJ_ING_3 = "程序升级ing3";
    public static final String RES_GJSJ_ING_4 = "程序升级ing4";

    public static final String RES_WYZC = "物业端注册静脉信息";
    public static final String RES_LYKG = "蓝牙开关";
    public static final String RES_JMXX = "静脉信息传输";
    public static final String RES_JMJS = "静脉信息接受";
    public static final String RES_SCJM = "删除静脉";
    public static final String RES_XGMM = "修改密码";
    public static final String RES_GSGX = "挂失更新";
    public static final String RES_SCXX = "删除用户";
    public static final String REG_YHZC = "指静脉用户注册";
    public static final String REG_USER_INFO = "更新用户";
    public static final String READ_INFO = "读取设备信息";
    /**
     * User codes use the 1020xx and 1021xx blocks, while vein codes use one hundred each from
     * 105000 to 105300.
     */
    public static final int USER_DEL = 102100;    //***删除用户
    public static final int USER_INFO_UPDATE = 102000;    //***更新用户
    public static final int VEIN_REGISTER = 105000;
    public static final int VEIN_USER_DEL = 105100;    //***删除静脉
    public static final int VEIN_USER_UPDATE = 105200;    //***静脉更新
    public static final int VEIN_REG_OK = 105300;    //***静脉注册完成
    
    public static final int UPDATE_Q2_PWD = 102500;
    /**
     * This is a length, not an operation code, even though it sits among them.
     */
    public static final int CHECK_LENGTH = 5;    //***校验长度
    public static final String OPEN = "开梯";
    public static final String SET_PSW = "设置密码";
    public static final String SET_TIME = "设置时间";
    public static final int SETTING = 102200;
    public static final int BLU_OPEN_CLOSE = 102300;
    public static final int SET_REGISTER = 101900;
    public static final int SET_NEW_REGISTER = 101910;

    public static final String NEW_KAKOU_Read = "制卡设备询问";
    public static final String NEW_KAKOU_Write = "制卡设备写入数据";
    /**
     * Q1, Q2, L3 and L4 are three-digit strings such as "022", so they must stay text to keep
     * their leading zeros.
     */
    public static final String JT = "JT";
    public static final String XMT = "XMT";
    public static final String Q1 = "022";
    public static final String Q2 = "141";
    public static final String L3 = "017";
    public static final String L4 = "146";
    public static final String XMT_L1 = "XMT_L1";
    public static final String XMT_L2 = "XMT_L2";
    public static final String XMT_L3 = "ID";
    /**
     * QRCodeUtil.isF1 puts this value in front of a hex tail that ends in XMT_F1.
     */
    public static final String XMT_L4 = "XMT_L4";
    public static final String XMT_L5 = "B";
    /**
     * QRCodeUtil.produceQRCode maps an incoming type of "2" or "02" to XMT_01 and any other type
     * to XMT_02.
     */
    public static final String XMT_01 = "01"; // 一次性
    public static final String XMT_02 = "02"; // 多次
    public static final String XMT_M1 = "XMT_M1";
    public static final String XMT_U = "U";
    public static final String XMT_F1 = "F";
    public static final String BLE_RECORD = "ble";
    public static final String CARD_RECORD = "card";
    public static final String HOST_QRCORD_VALIDATE = "30";
    /**
     * Card display uses the string flags "1" and "2", not booleans.
     */
    public static final String unShowQRcord = "1";    //*** 不启用卡片
    public static final String showQRcord = "2";    //***  启用卡片
}
