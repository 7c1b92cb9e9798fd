/*
 * Collects constants shared by the control code: default ports and network settings, configuration
 * key names, and command tags. Almost every member is static final with a literal initializer, so
 * the compiler inlines its value into each class that reads it, and those classes must be
 * recompiled after a change. The key and command strings each equal their own field name, so they
 * serve as distinct text tags.
 */
package com.alroza.newcontrol.common;

public class Constant {
  /**
   * Ports are held as text, not int, so any numeric use needs parsing first.
   */
  public static final String NewControlPort = "52222";
  public static final String NewControlWifiPort = "51010";

  public static final int NAME_LENGTH = 8;


  public static final String DEFAULT_PWD = "12345678";
  /**
   * DEFAULT_SSID1 is a prefix of both DEFAULT_SSID and DEFAULT_SSID2, so a startsWith test against
   * it also matches those two.
   */
  public static final String DEFAULT_SSID = "JT_8000C";
  public static final String DEFAULT_SSID1 = "JT";
  public static final String DEFAULT_SSID2 = "JT_7000B";
  public static final String DEFAULT_FACE_0 = "XMTFC";
  /**
   * Unlike its neighbours this field is not final, so any code can reassign it at run time and
   * readers see the current value instead of an inlined copy; it starts with the same text as
   * DEFAULT_SSID.
   */
  public static String DEFAULT_FACE = "JT_8000C";

  public static final String DEFAULT_FACE_PWD = "XMT20184";
  public static final String DEFAULT_FaceIp = "192.168.1.79";//摄像头地址

  /**
   * The default addresses, mask, camera port and camera login are all plain String literals, not
   * parsed address or number types.
   */
  public static final String DEFAULT_LocalNet = "192.168.1.1";

  public static final String DEFAULT_ControlIP = "192.168.1.10";
  public static final String DEFAULT_NetMask = "255.255.255.0";
  public static final String DEFAULT_CameraIP = "192.168.1.61";
  public static final String DEFAULT_CameraPort = "8000";
  public static final String DEFAULT_CameraName = "admin";

  public static final String DEFAULT_CameraPwd = "xmtfc201901";

  /**
   * Tags for setting net, name and Wi-Fi info and for the info request; each value is the field
   * name itself.
   */
  public static final String ORDER_SetInfo_Net = "ORDER_SetInfo_Net";
  public static final String ORDER_SetInfo_Name = "ORDER_SetInfo_Name";
  public static final String ORDER_SetInfo_Wifi = "ORDER_SetInfo_Wifi";
  public static final String ORDER_GetInfo = "ORDER_GetInfo";

  /**
   * Configuration key names; since each value is a separate literal, renaming a field leaves its
   * text unchanged unless the literal is edited too.
   */
  public static final String CANBTL = "CANBTL";
  public static final String CANXY = "CANXY";
  public static final String CGATEWAY = "CGATEWAY";
  public static final String CIP = "CIP";
  public static final String CMASK = "CMASK";
  public static final String CPORT = "CPORT";
  public static final String FK = "FK";
  public static final String FKXY = "FKXY";
  public static final String FKBTL = "FKBTL";
  public static final String FKDZ = "FKDZ";
  public static final String DTXY = "DTXY";
  public static final String DTBTL = "DTBTL";
  public static final String DTDZ = "DTDZ";
  public static final String XTGBBZ = "XTGBBZ";
  public static final String LCXY = "LCXY";
  public static final String LCBTL = "LCBTL";
  public static final String LCDZ = "LCDZ";
  public static final String USERNAME = "USERNAME";
  public static final String USERPWD = "USERPWD";
  public static final String SECTOR = "SECTOR";
  public static final String HARDVER = "HARDVER";
  public static final String SOFTVER = "SOFTVER";
  public static final String SD = "SD";
  public static final String WIFISSID = "WIFISSID";
  public static final String WIFIPWD = "WIFIPWD";
  public static final String WIFINET = "WIFINET";
  public static final String WIFIIP = "WIFIIP";
  public static final String WIFINETMASK = "WIFINETMASK";
  public static final String DEVNAME = "DEVNAME";
  public static final String ZDYXSD = "ZDYXSD";
  public static final String ZDYXMS = "ZDYXMS";
  public static final String ZDYXFS = "ZDYXFS";
  public static final String ZDYXLC = "ZDYXLC";
  public static final String FCBZ = "FCBZ";
  public static final String FCLH = "FCLH";
  public static final String FACETIME = "FACETIME";
  public static final String XFBZ = "XFBZ";
  public static final String KEY = "KEY";
  public static final String PBFJ = "PBFJ";
  public static final String SN = "SN";
  public static final String TIME = "TIME";
  public static final String TYBZ = "TYBZ";
  public static final String UNITNUM = "UNITNUM";
  public static final String YJZS = "YJZS";
  public static final String ZD = "ZD";

  /**
   * Command tags from here on; two constants with the same value could not be told apart when
   * compared as text, so each new tag needs a value unused elsewhere in the class.
   */
  public static final String ORDER_Run = "ORDER_Run";
  public static final String ORDER_Error = "ORDER_Error";
  public static final String ORDER_Search = "ORDER_Search";
  public static final String ORDER_Reboot = "ORDER_Reboot";
  public static final String ORDER_Reset = "ORDER_Reset";
  /**
   * 请求发送数据
   */
  public static final String ORDER_SendData = "ORDER_SendData";
  /**
   * 请求发送用户刷卡数据,第一个卡片
   */
  public static final String ORDER_SendUserCardDataOne = "ORDER_SendUserCardDataOne";
  /**
   * 请求发送用户刷卡数据,第二个卡片
   */
  public static final String ORDER_SendUserCardDataTwo = "ORDER_SendUserCardDataTwo";
  /**
   * 请求发送用户刷卡数据,第三个卡片
   */
  public static final String ORDER_SendUserCardDataThree = "ORDER_SendUserCardDataThree";
  /**
   * 请求获取来访记录,第一个卡片
   */
  public static final String ORDER_GET_LogOne = "ORDER_GET_LogOne";
  /**
   * 请求获取来访记录,第二个卡片
   */
  public static final String ORDER_GET_LogTwo = "ORDER_GET_LogTwo";
  /**
   * 请求获取来访记录,第三个卡片
   */
  public static final String ORDER_GET_LogThree = "ORDER_GET_LogThree";
  /**
   * The EE log tags come in One, Two and Three forms matching the numbered send-data and log tags
   * above, so adding a card variant means adding one tag to each of these triples.
   */
  public static final String ORDER_GET_EE_LogOne = "ORDER_GET_EE_LogOne";
  public static final String ORDER_GET_EE_LogTwo = "ORDER_GET_EE_LogTwo";
  public static final String ORDER_GET_EE_LogThree = "ORDER_GET_EE_LogThree";
  //工作模式(内户看访客机)
  /**
   * 请求获取工作模式代码
   */
  public static final String ORDER_GET_GZ_Code = "ORDER_GET_GZ_Code";
  /**
   * 请求获取各层房间号
   */
  public static final String ORDER_Get_No_Rooms = "ORDER_Get_No_Rooms";

  /**
   * 自由开门命令
   */
  public static final String ORDER_SET_STATE_Auto = "ORDER_SET_STATE_Auto";
  /**
   * 禁止自由开门
   */
  public static final String ORDER_SET_STATE_Stop = "ORDER_SET_STATE_Stop";
  /**
   * 常静音自由开门
   */
  public static final String ORDER_SET_STATE_KaiFang = "ORDER_SET_STATE_KaiFang";
  /**
   * 系统禁止自由开门
   */
  public static final String ORDER_SET_STATE_Sys_Stop = "ORDER_SET_STATE_Sys_Stop";
  /**
   * 若查询未结束时,人脸对比的语音
   */
  public static final String ORDER_SET_STATE_YuYin = "ORDER_SET_STATE_YuYin";
  /**
   * 进入分层分流模式
   */
  public static final String ORDER_SET_STATE_FenCeng = "ORDER_SET_STATE_FenCeng";
  /**
   * 请求获取卡号关联不上房费（房号）语音
   */
  public static final String ORDER_SET_STATE_NoRoomNum = "ORDER_SET_STATE_NoRoomNum";
  /**
   * 请求获取卡号关联不上房费（卡号）语音
   */
  public static final String ORDER_SET_STATE_NoCardNum = "ORDER_SET_STATE_NoCardNum";
  /**
   * 语音 0x04
   * 0x04为不能识别的访客卡
   */
  public static final String ORDER_SET_STATE_YuYin04 = "ORDER_SET_STATE_YuYin04";
  /**
   * 语音 0x06
   */
  public static final String ORDER_SET_STATE_YuYin06= "ORDER_SET_STATE_YuYin06";
  /**
   * 语音 0x07
   * 0x07请重试
   */
  public static final String ORDER_SET_STATE_YuYin07 = "ORDER_SET_STATE_YuYin07";

  /**
   * Plain time read and write tags, followed by the visitor variant.
   */
  public static final String ORDER_GET_Time = "ORDER_GET_Time";
  public static final String ORDER_SET_Time = "ORDER_SET_Time";
  public static final String ORDER_SET_VisitorTime = "ORDER_SET_VisitorTime";//设定访客密码与到期时间

  /**
   * Delete and sync tags for face card numbers; a separate delete-all tag appears near the end of
   * the class.
   */
  public static final String ORDER_FACE_CODE_DEL = "ORDER_FACE_CODE_DEL";//删除人脸卡号
  public static final String ORDER_FACE_CODE_SYNC = "ORDER_FACE_CODE_SYNC";//同步人脸卡号

  /**
   * As with every tag here, code matching incoming text against this value must use String.equals,
   * since == compares references and only holds when both sides are the same interned string.
   */
  public static final String ORDER_WriteSN = "ORDER_WriteSN";//写SN号


  /**
   * 获取铁鸭关闭状态
   */
  public static final String HT_GET_STATE = "HT_GET_STATE";
  /**
   * 设置铁鸭开关
   */
  public static final String HT_SET_OPEN = "HT_SET_OPEN";
  /**
   * 人脸授权
   */
  public static final String ORDER_FACE_CODE = "ORDER_FACE_CODE";
  /**
   * 人脸网关下线
   */
  public static final String ORDER_FACE_UP_UNLINE_CODE = "ORDER_FACE_UP_UNLINE_CODE";
  /**
   * 人脸网关重启
   */
  public static final String ORDER_FACE_RESET = "ORDER_FACE_RESET";
  /**
   * 向第二网关请求其他错误消息
   */
  public static final String ORDER_OTHER_Error = "ORDER_OTHER_Error";
  /**
   * 临时呼叫 FTP录像开关(全集指令)
   */
  public static final String ORDER_FACE_FTP_OPEN_CODE = "ORDER_FACE_FTP_OPEN_CODE";//开启
  /**
   * Paired with the open tag above; the two differ only in OPEN versus CLOSE, in both name and
   * value.
   */
  public static final String ORDER_FACE_FTP_CLOSE_CODE = "ORDER_FACE_FTP_CLOSE_CODE";//关闭
  /**
   * 设置外机存储限制
   */
  public static final String ORDER_SET_Storage = "ORDER_SET_Storage";
  /**
   * 初始化用户存储限制
   */
  public static final String ORDER_SET_StorageInit = "ORDER_SET_StorageInit";

  /**
   * 系统管理与用户充值管理卡数据下发
   */
  public static final String ORDER_ManagerCardRecharge = "ORDER_ManagerCardRecharge";
  /**
   * 梯口机系统充值
   */
  public static final String ORDER_UserCardRecharge = "ORDER_UserCardRecharge";

  /**
   * 上传人脸卡号
   */
  public static final String ORDER_FACE_CODE_ID_REP = "ORDER_FACE_CODE_ID_REP";
  /**
   * 门槽升级
   */
  public static final String ORDER_Firm_Update_One = "ORDER_Firm_Update_One";
  /**
   * The update tags run One to Four, one step more than the card triples above.
   */
  public static final String ORDER_Firm_Update_Two = "ORDER_Firm_Update_Two";
  public static final String ORDER_Firm_Update_Three = "ORDER_Firm_Update_Three";
  public static final String ORDER_Firm_Update_Four = "ORDER_Firm_Update_Four";
  //  摄像头删除卡
  public static final String ORDER_DEL_CARD = "ORDER_DEL_CARD";
  //  摄像头高音质
  public static final String ORDER_FACE_CODE_MODEL = "ORDER_FACE_CODE_MODEL";
  //  摄像头普通音质
  public static final String ORDER_FACE_CODE_NO_MODEL = "ORDER_FACE_CODE_NO_MODEL";
  //  人脸登录错误
  public static final String ORDER_Arg_Inport = "ORDER_Arg_Inport";

  /**
   * 快速迭代 广播LC_OUT专用 字段LC_OUT_B 二进制 长100
   */
  public static final String ORDER_LC_OUT_DEBUG = "ORDER_LC_OUT_DEBUG";
  /**
   * 快速迭代 广播FC_ID专用 十六进制 长10
   */
  public static final String ORDER_ID_DEBUG = "ORDER_ID_DEBUG";
  //  人脸信息下线
  public static final String ORDER_FACE_Online = "ORDER_FACE_Online";
  //  人脸获取信息
  public static final String ORDER_FACE_Info = "ORDER_FACE_Info";
  //  人脸版本
  public static final String ORDER_FACE_VERSION = "ORDER_FACE_VERSION";
  //  设定访客到访密码
  public static final String ORDER_SET_VisitorRS485 = "ORDER_SET_VisitorRS485";
  //  设定扫渠密码
  public static final String ORDER_SET_ShanQuPwd = "ORDER_SET_ShanQuPwd";
  //  设定访客指纹时间
  public static final String ORDER_SET_FingerRS485 = "ORDER_SET_FingerRS485";
  /**
   * 设定按键时间
   */
  public static final String ORDER_SET_KEY_Time = "ORDER_SET_KEY_Time";
  /**
   * 删除所有人脸卡号
   */
  public static final String ORDER_FACE_CODE_DEL_ALL = "ORDER_FACE_CODE_DEL_ALL";
  /**
   * 第二网关查询使用
   */
  public static final String ORDER_Query = "ORDER_Query";

}
