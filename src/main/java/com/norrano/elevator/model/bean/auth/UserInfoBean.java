/*
 * Holds a user-info response and lets it be stored and passed around. A top-level record carries a
 * result code, a message and one InfoBean. InfoBean carries account fields and a list of
 * XiaoquInfoBean entries, and each entry nests lists of FingerBean, ZhiWenBean, Keypwd, Device,
 * DtListBean, DoorListBean and CallElevator records, plus a NoticeBean and an EwmCodeBean. Every
 * class implements Serializable, so the whole tree moves as one object graph. LiteOrm annotations
 * name the table and give column defaults. Most members are plain accessors; the few getters that
 * do work turn stored text into ints or turn null into "", recomputing on each call without
 * changing any field.
 */
package com.norrano.elevator.model.bean.auth;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(value = "userInfo")
public class UserInfoBean implements Serializable {

    /**
     * id starts as "1" both in memory and as the column default. The class has no getter or setter
     * for it, so it only changes when something writes the field by reflection. toString still
     * prints it.
     */
    @Default(value = "1")
    private String id = "1";
    /**
     * The column default for code is -1, but the Java field has no initializer, so a newly
     * constructed instance holds 0 until setCode runs or loaded data fills the field.
     */
    @Default(value = "-1")
    private int code;
    /**
     * info is null until set. toString prints it through InfoBean.toString, which shows a null as
     * the text null rather than throwing.
     */
    private InfoBean info;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Builds a one-line dump for logs. String concatenation turns each null field into the text
     * null instead of throwing. The nested info expands through InfoBean.toString, which in turn
     * expands every XiaoquInfoBean and their lists, so one call can produce a very long string.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "id='" + id + '\'' +
                ", code=" + code +
                ", info=" + info +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Account-level block inside the response. Being a static nested class, it can be created and
     * serialized without an enclosing UserInfoBean. Every scalar field here is a String, age
     * included, so any numeric use needs parsing by the caller. xiaoqu_info is the only list and
     * stays null until something sets it.
     */
    public static class InfoBean implements Serializable {

        @Ignore
        private String userAccessToken;


        public String getUserAccessToken() {
            return userAccessToken;
        }

        /**
         * Stores the reference as given; null is accepted and simply replaces any earlier value.
         */
        public void setUserAccessToken(String userAccessToken) {
            this.userAccessToken = userAccessToken;
        }

        private String id;
        private String name;
        private String phone;
        private String sfz_number;
        private String sex;
        private String age;
        private String qq;
        private String email;
        private String true_name;
        /**
         * token and userAccessToken are separate fields with separate accessors; setting one
         * leaves the other unchanged.
         */
        private String token;
        private String head_url;
        /**
         * finger_url has accessors like the others but is the one field of this class that
         * toString leaves out.
         */
        private String finger_url;
        /**
         * setXiaoqu_info keeps the list reference it is given, and getXiaoqu_info returns that
         * same object. Additions or removals made through either are therefore seen by this
         * InfoBean and by anyone else holding the list.
         */
        private List<XiaoquInfoBean> xiaoqu_info;

        /**
         * Prints every field except finger_url. The output follows declaration order, except that
         * userAccessToken comes after head_url even though it is declared first. The list is
         * printed with List.toString, which calls toString on each XiaoquInfoBean.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    ", sfz_number='" + sfz_number + '\'' +
                    ", sex='" + sex + '\'' +
                    ", age='" + age + '\'' +
                    ", qq='" + qq + '\'' +
                    ", email='" + email + '\'' +
                    ", true_name='" + true_name + '\'' +
                    ", token='" + token + '\'' +
                    ", head_url='" + head_url + '\'' +
                    ", userAccessToken='" + userAccessToken + '\'' +
                    ", xiaoqu_info=" + xiaoqu_info +
                    '}';
        }

        public String getFinger_url() {
            return finger_url;
        }

        public void setFinger_url(String finger_url) {
            this.finger_url = finger_url;
        }

        public String getHead_url() {
            return head_url;
        }

        public void setHead_url(String head_url) {
            this.head_url = head_url;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSfz_number() {
            return sfz_number;
        }

        public void setSfz_number(String sfz_number) {
            this.sfz_number = sfz_number;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getTrue_name() {
            return true_name;
        }

        public void setTrue_name(String true_name) {
            this.true_name = true_name;
        }

        /**
         * Returns the stored list itself, or null if none was set; callers that modify it change
         * this object's data directly.
         */
        public List<XiaoquInfoBean> getXiaoqu_info() {
            return xiaoqu_info;
        }

        public void setXiaoqu_info(List<XiaoquInfoBean> xiaoqu_info) {
            this.xiaoqu_info = xiaoqu_info;
        }

        /**
         * One entry of the list inside InfoBean, holding per-entry flags and settings plus nested
         * lists of records. The flag fields mix types: isNew, isFinger, isKeypwd, isZhiwen,
         * isCloudIntercom, IsUFace, IsDisabled, IsAJB, IsBBS and IsOwnerAudit are ints, while
         * isFace, isFloor, isQrDisplay, isqrcode, isenables, is_edit and is_lose are Strings, so
         * each comparison must match its field's type. getQrcodetime and getShanqu return ints
         * parsed from String fields on every call.
         */
        public static class XiaoquInfoBean implements Serializable  {
            @Expose
            private List<String> banner;
            private String isQrDisplay;
            /**
             * IsUFace starts at 0 in memory and has a column default of 0, so fresh and stored
             * defaults agree.
             */
            @Default(value = "0")
            private int IsUFace = 0;
            /**
             * IsDisabled starts at 0 and has no column default annotation.
             */
            private int IsDisabled = 0;
            /**
             * The strings from logoimage through newid have no initializer and no column default,
             * so each is null until set. toString prints all of them.
             */
            private String logoimage;
            private String call_method;
            private String card_id;
            private String card_state;
            private String dt_number;
            private String sd;
            private String yx_time_end;
            private String yx_time_start;
            private String yx_week;
            private String yxq_end;
            private String yxq_start;
            private String xiaoqu_name;
            private String xiaoqu_id;
            private String menpai;
            private String fangjian;
            private String user_type;
            private String user_id;
            private String user_state;
            private String mp_number;
            private String dy_number;
            private String lou_number;
            private String lcqx;
            private String rlcqx;
            private String is_edit;
            private String isenables;
            private String isqrcode;
            private String CardPwd;
            private String is_lose;
            /**
             * shanqu is kept as text; read it through getShanqu, which parses it to an int.
             */
            private String newid;
            private String shanqu;
            /**
             * These six fields carry a column default of 1, but none has a field initializer. A
             * fresh object therefore holds null for isFace and isFloor, which are Strings, and 0
             * for isNew, isFinger, isKeypwd and isZhiwen until they are set.
             */
            @Default(value = "1")
            private String isFace;
            @Default(value = "1")
            private String isFloor;
            @Default(value = "1")
            private int isNew;
            @Default(value = "1")
            private int isFinger;
            @Default(value = "1")
            private int isKeypwd;
            @Default(value = "1")
            private int isZhiwen;

            /**
             * Same split as the flags above: the column default is 1, but the in-memory starting
             * value is 0.
             */
            @Default(value = "1")
            private int isCloudIntercom;

            /**
             * qrcodetime is stored as text but read as an int through getQrcodetime. The column
             * default is "10", but the field has no initializer, so a fresh object makes the
             * getter return 0.
             */
            @Default(value = "10")
            private String qrcodetime;
            /**
             * qrcodenumber has a column default of 32 but no initializer, so it reads 0 on a newly
             * built object.
             */
            @Default(value = "32")
            private int qrcodenumber;
            /**
             * notice and ewmCode are single nested objects, null until set; toString prints them
             * through their own toString methods.
             */
            private NoticeBean notice;
            /**
             * dt_id is a String here, whereas Keypwd keeps its own dt_id as an int. toString
             * leaves this field out.
             */
            private String dt_id;
            private EwmCodeBean ewmCode;
            /**
             * Each of these lists is null until set. Each getter returns the very list object held
             * here, so changes through a returned list act on this entry.
             */
            private List<ZhiWenBean> zhiwen_data;
            private List<DtListBean> dt_list;
            private List<DoorListBean> door_list;
            private List<Device> device_list;
            private List<FingerBean> finger_data;
            private List<Keypwd> keypwd_data;

            /**
             * The two edition fields are plain strings with no default, printed near the end of
             * toString.
             */
            private String ControlEdition;
            private String FaceEdition;


            /**
             * roomCall and eleRunOpen have a column default of 1 but start at 0 in memory. Neither
             * appears in toString.
             */
            @Default(value = "1")
            private int roomCall;

            @Default(value = "1")
            private int eleRunOpen;

            /**
             * callElevator holds CallElevator items, which are inner (non-static) objects bound to
             * an enclosing XiaoquInfoBean.
             */
            private List<CallElevator> callElevator;

            /**
             * frozen_state starts at 0 and is the last value toString prints.
             */
            private int frozen_state = 0;

            /**
             * IsAJB starts at 0, and the four AJB_ strings after it have no defaults. None of
             * these five fields appears in toString.
             */
            private int IsAJB = 0;
            private String AJB_XqNum;
            private String AJB_InitParameter;
            private String AJB_AppID;
            private String AJB_APPSecret;

            /**
             * finger_macs is a plain list of strings, null until set, returned by reference like
             * the other lists.
             */
            private List<String> finger_macs;

            private String RoomNick;

            private String mc;

            private int type;

            /**
             * Both the field initializer and the column default are 1, so unlike most flags here a
             * new object already reports 1.
             */
            @Default(value = "1")
            private int IsOwnerAudit = 1;

            /**
             * The fields from isOnlyNewQrProtocol through roomCallDistance have no initializer and
             * no column default, so the ints start at 0 and lat and lng start as null. lat and lng
             * are Strings, so numeric use needs parsing by the caller. None of these is printed by
             * toString.
             */
            private int isOnlyNewQrProtocol;

            private String lat;
            private String lng;

            private int ishaikang;

            private int roomCallDistance;



            public int getRoomCallDistance() {
                return roomCallDistance;
            }

            public void setRoomCallDistance(int roomCallDistance) {
                this.roomCallDistance = roomCallDistance;
            }

            public int getIshaikang() {
                return ishaikang;
            }

            public void setIshaikang(int ishaikang) {
                this.ishaikang = ishaikang;
            }

            public int getIsOnlyNewQrProtocol() {
                return isOnlyNewQrProtocol;
            }

            public void setIsOnlyNewQrProtocol(int isOnlyNewQrProtocol) {
                this.isOnlyNewQrProtocol = isOnlyNewQrProtocol;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public int getIsAJB() {
                return IsAJB;
            }

            public void setIsAJB(int value) {
                this.IsAJB = value;
            }

            public String getAJB_XqNum() {
                return AJB_XqNum;
            }

            public void setAJB_XqNum(String value) {
                this.AJB_XqNum = value;
            }

            public String getAJB_InitParameter() {
                return AJB_InitParameter;
            }

            public void setAJB_InitParameter(String value) {
                this.AJB_InitParameter = value;
            }

            public String getAJB_AppID() {
                return AJB_AppID;
            }

            public void setAJB_AppID(String value) {
                this.AJB_AppID = value;
            }

            public String getAJB_APPSecret() {
                return AJB_APPSecret;
            }

            public void setAJB_APPSecret(String value) {
                this.AJB_APPSecret = value;
            }

            public List<CallElevator> getCallElevator() {
                return callElevator;
            }

            public void setCallElevator(List<CallElevator> callElevator) {
                this.callElevator = callElevator;
            }



            public int getRoomCall() {
                return roomCall;
            }

            public void setRoomCall(int roomCall) {
                this.roomCall = roomCall;
            }

            public int getEleRunOpen() {
                return eleRunOpen;
            }

            public void setEleRunOpen(int eleRunOpen) {
                this.eleRunOpen = eleRunOpen;
            }

            /**
             * Declared without static, so each instance is tied to an enclosing XiaoquInfoBean.
             * Code outside the class must create one as outer.new CallElevator(), and Java
             * serialization of a CallElevator also writes that enclosing object. Its two derived
             * getters read DeviceRunMac on every call and never change it.
             */
            public class CallElevator implements Serializable {
                @Override
                public String toString() {
                    return "CallElevator{" +
                            "dtid=" + dtid +
                            ", dtname='" + dtname + '\'' +
                            ", CallDeviceMac=" + CallDeviceMac +
                            ", DeviceRunMac=" + DeviceRunMac +
                            '}';
                }

                /**
                 * dtid is an int, while the two device strings below are text; the fields are
                 * declared after the methods.
                 */
                private int dtid;

                public int getDtid() {
                    return dtid;
                }

                public void setDtid(int dtid) {
                    this.dtid = dtid;
                }

                public String getDtname() {
                    return dtname;
                }

                public void setDtname(String dtname) {
                    this.dtname = dtname;
                }

                /**
                 * Returns the stored value as is. Unlike getDeviceRunMac, it neither strips colons
                 * nor maps null to "".
                 */
                public String getCallDeviceMac() {
                    return CallDeviceMac;
                }

                public void setCallDeviceMac(String value) {
                    this.CallDeviceMac = value;
                }

                /**
                 * Gives a trimmed form of DeviceRunMac of at most 12 characters. Null or empty
                 * gives "", every colon is removed, and anything past the twelfth character is
                 * cut. For example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". "AABBCCDDEEFF_2",
                 * which has 14 characters and no colons, is cut to "AABBCCDDEEFF", dropping the
                 * suffix that getDtNum reads.
                 */
                public String getDeviceRunMac() {
                    if (TextUtils.isEmpty(DeviceRunMac)){
                        return "";
                    }
                  // String.replace with a CharSequence replaces every match, so all colons go, not
                  // only the first.
                  String newString = DeviceRunMac.replace(":","");
                    // The length check runs after colon removal, so only the remaining characters
                    // count toward the 12.
                    if (newString.length()>12){
                        return newString.substring(0,12);
                    }
                    return newString;
                }

                /**
                 * Stores the raw text; normalizing happens only in the getter, so toString shows
                 * the value as it was set.
                 */
                public void setDeviceRunMac(String value) {
                    this.DeviceRunMac = value;
                }

                /**
                 * Returns, as an int, the segment of the raw DeviceRunMac between the first
                 * underscore and the next underscore or the end. Null or empty text, or text
                 * without an underscore, gives 0. "AABBCCDDEEFF_3" splits into "AABBCCDDEEFF" and
                 * "3" and gives 3. "A_3_4" also gives 3. "AABBCCDDEEFF_" has an empty second part
                 * and gives 0. A non-numeric segment, as in "A_x", makes Integer.parseInt throw
                 * NumberFormatException to the caller.
                 */
                public int getDtNum() {

                    if (TextUtils.isEmpty(DeviceRunMac)) {
                        return 0;
                    }
                    if (DeviceRunMac.contains("_")) {
                        // The limit of -1 keeps trailing empty strings, so a value ending in an
                        // underscore still has an element at index 1. With the default limit that
                        // empty element would be dropped, and reading index 1 would throw
                        // ArrayIndexOutOfBoundsException.
                        String dtNumString = DeviceRunMac.split("_", -1)[1];
                        // An empty segment is replaced by "0" before parsing, since
                        // Integer.parseInt rejects the empty string.
                        return Integer.parseInt(TextUtils.isEmpty(dtNumString) ? "0" : dtNumString);
                    } else {
                        return 0;
                    }
                }


                /**
                 * dtname and CallDeviceMac are returned exactly as stored; only DeviceRunMac has
                 * derived getters.
                 */
                private String dtname;
                private String CallDeviceMac;
                private String DeviceRunMac;
            }



            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getRoomNick() {
                return RoomNick;
            }

            public void setRoomNick(String value) {
                this.RoomNick = value;
            }

            public String getMc() {
                return mc;
            }

            public void setMc(String mc) {
                this.mc = mc;
            }

            public int getIsDisabled() {
                return IsDisabled;
            }

            public void setIsDisabled(int value) {
                this.IsDisabled = value;
            }

            public String getDt_id() {
                return dt_id;
            }

            public void setDt_id(String dt_id) {
                this.dt_id = dt_id;
            }

            public String getRoom_number_lcqx() {
                return room_number_lcqx;
            }

            public void setRoom_number_lcqx(String room_number_lcqx) {
                this.room_number_lcqx = room_number_lcqx;
            }

            /**
             * room_number_lcqx is declared below its accessors, has no default, and is not printed
             * by toString.
             */
            private String room_number_lcqx;

            public List<ZhiWenBean> getZhiwen_data() {
                return zhiwen_data;
            }

            public void setZhiwen_data(List<ZhiWenBean> zhiwen_data) {
                this.zhiwen_data = zhiwen_data;
            }

            public int getIsZhiwen() {
                return isZhiwen;
            }

            public void setIsZhiwen(int isZhiwen) {
                this.isZhiwen = isZhiwen;
            }

            public List<Device> getDevice_list() {
                return device_list;
            }

            public void setDevice_list(List<Device> device_list) {
                this.device_list = device_list;
            }

            public int getFrozen_state() {
                return frozen_state;
            }

            public void setFrozen_state(int frozen_state) {
                this.frozen_state = frozen_state;
            }

            public List<Keypwd> getKeypwd_data() {
                return keypwd_data;
            }

            public void setKeypwd_data(List<Keypwd> keypwd_data) {
                this.keypwd_data = keypwd_data;
            }

            public int getIsUFace() {
                return IsUFace;
            }

            public void setIsUFace(int value) {
                this.IsUFace = value;
            }

            //是否需要审核
            public int getIsOwnerAudit() {
                return IsOwnerAudit;
            }

            public void setIsOwnerAudit(int value) {
                this.IsOwnerAudit = value;
            }

            public int getIsKeypwd() {
                return isKeypwd;
            }

            public void setIsKeypwd(int isKeypwd) {
                this.isKeypwd = isKeypwd;
            }

            public String getLogoimage() {
                return logoimage;
            }

            public void setLogoimage(String logoimage) {
                this.logoimage = logoimage;
            }

            public List<String> getFinger_macs() {
                return finger_macs;
            }

            public void setFinger_macs(List<String> finger_macs) {
                this.finger_macs = finger_macs;
            }

            public int getIsBBS() {
                return IsBBS;
            }

            public void setIsBBS(int value) {
                this.IsBBS = value;
            }

            /**
             * IsBBS has a column default of 1 but no initializer, so it reads 0 on a new object.
             * It is declared after its accessors and is not in toString.
             */
            @Default(value = "1")
            private int IsBBS;


            /**
             * Converts the text field to an int on each call. Null or empty gives 0, and "15"
             * gives 15. Text that Integer.parseInt rejects, such as "10s" or " 10", prints a stack
             * trace and also gives 0, so a result of 0 covers both missing and unparsable text.
             */
            public int getQrcodetime() {
                if (TextUtils.isEmpty(qrcodetime)) {
                    return 0;
                } else {
                    try {
                        return Integer.parseInt(qrcodetime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                }
            }

            /**
             * The setter takes raw text while the getter returns the parsed int, so a value set
             * here is only checked when it is read back.
             */
            public void setQrcodetime(String qrcodetime) {
                this.qrcodetime = qrcodetime;
            }

            public int getQrcodenumber() {
                return qrcodenumber;
            }

            public void setQrcodenumber(int qrcodenumber) {
                this.qrcodenumber = qrcodenumber;
            }

            public int getIsCloudIntercom() {
                return isCloudIntercom;
            }

            public void setIsCloudIntercom(int isCloudIntercom) {
                this.isCloudIntercom = isCloudIntercom;
            }

            public String getNewid() {
                return newid;
            }

            public void setNewid(String newid) {
                this.newid = newid;
            }

            public String getIsQrDisplay() {
                return isQrDisplay;
            }

            public void setIsQrDisplay(String isQrDisplay) {
                this.isQrDisplay = isQrDisplay;
            }

            /**
             * Parses a text field on each call but, unlike getQrcodetime, lets parse errors reach
             * the caller. Null, empty or all-whitespace text gives 0. Otherwise the untrimmed text
             * goes to Integer.parseInt, so "8" gives 8 while " 8" or "8a" throws
             * NumberFormatException.
             */
            public int getShanqu() {
                if (TextUtils.isEmpty(shanqu)){
                    return 0;
                }
                // The trimmed copy is used only for this blank test; the parse below still
                // receives the original text.
                if (TextUtils.isEmpty(shanqu.trim())){
                    return 0;
                }
                return Integer.parseInt(shanqu);
            }

            /**
             * Stores any text, including text getShanqu cannot parse; problems surface only when
             * the getter runs.
             */
            public void setShanqu(String shanqu) {
                this.shanqu = shanqu;
            }

            public int getIsNew() {
                return isNew;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }

            public int getIsFinger() {
                return isFinger;
            }

            public void setIsFinger(int isFinger) {
                this.isFinger = isFinger;
            }

            public List<FingerBean> getFinger_data() {
                return finger_data;
            }

            public void setFinger_data(List<FingerBean> finger_data) {
                this.finger_data = finger_data;
            }

            public String getIsFloor() {
                return isFloor;
            }

            public void setIsFloor(String isFloor) {
                this.isFloor = isFloor;
            }

            public String getIsFace() {
                return isFace;
            }

            public void setIsFace(String isFace) {
                this.isFace = isFace;
            }

            public String getIs_lose() {
                return is_lose;
            }

            public void setIs_lose(String is_lose) {
                this.is_lose = is_lose;
            }

            public String getCall_method() {
                return call_method;
            }

            public void setCall_method(String call_method) {
                this.call_method = call_method;
            }

            public String getCard_id() {
                return card_id;
            }

            public void setCard_id(String card_id) {
                this.card_id = card_id;
            }

            public String getCard_state() {
                return card_state;
            }

            public void setCard_state(String card_state) {
                this.card_state = card_state;
            }

            public String getDt_number() {
                return dt_number;
            }

            public void setDt_number(String dt_number) {
                this.dt_number = dt_number;
            }

            public String getSd() {
                return sd;
            }

            public void setSd(String sd) {
                this.sd = sd;
            }

            public String getYx_time_end() {
                return yx_time_end;
            }

            public void setYx_time_end(String yx_time_end) {
                this.yx_time_end = yx_time_end;
            }

            public String getYx_time_start() {
                return yx_time_start;
            }

            public void setYx_time_start(String yx_time_start) {
                this.yx_time_start = yx_time_start;
            }

            public String getYx_week() {
                return yx_week;
            }

            public void setYx_week(String yx_week) {
                this.yx_week = yx_week;
            }

            public String getYxq_end() {
                return yxq_end;
            }

            public void setYxq_end(String yxq_end) {
                this.yxq_end = yxq_end;
            }

            public String getYxq_start() {
                return yxq_start;
            }

            public void setYxq_start(String yxq_start) {
                this.yxq_start = yxq_start;
            }

            public String getCardPwd() {
                return CardPwd;
            }

            public void setCardPwd(String value) {
                this.CardPwd = value;
            }

            public String getIsenables() {
                return isenables;
            }

            public void setIsenables(String isenables) {
                this.isenables = isenables;
            }

            public String getIsqrcode() {
                return isqrcode;
            }

            public void setIsqrcode(String isqrcode) {
                this.isqrcode = isqrcode;
            }

            public List<DoorListBean> getDoor_list() {
                return door_list;
            }

            public void setDoor_list(List<DoorListBean> door_list) {
                this.door_list = door_list;
            }

            public String getXiaoqu_name() {
                return xiaoqu_name;
            }

            public void setXiaoqu_name(String xiaoqu_name) {
                this.xiaoqu_name = xiaoqu_name;
            }

            public String getXiaoqu_id() {
                return xiaoqu_id;
            }

            public void setXiaoqu_id(String xiaoqu_id) {
                this.xiaoqu_id = xiaoqu_id;
            }

            public String getMenpai() {
                return menpai;
            }

            public void setMenpai(String menpai) {
                this.menpai = menpai;
            }

            public String getFangjian() {
                return fangjian;
            }

            public void setFangjian(String fangjian) {
                this.fangjian = fangjian;
            }

            public String getUser_type() {
                return user_type;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_state() {
                return user_state;
            }

            public void setUser_state(String user_state) {
                this.user_state = user_state;
            }

            public String getMp_number() {
                return mp_number;
            }

            public void setMp_number(String mp_number) {
                this.mp_number = mp_number;
            }

            public String getDy_number() {
                return dy_number;
            }

            public void setDy_number(String dy_number) {
                this.dy_number = dy_number;
            }

            public String getLou_number() {
                return lou_number;
            }

            public void setLou_number(String lou_number) {
                this.lou_number = lou_number;
            }

            public String getLcqx() {
                return lcqx;
            }

            public void setLcqx(String lcqx) {
                this.lcqx = lcqx;
            }

            public String getRlcqx() {
                return rlcqx;
            }

            public void setRlcqx(String rlcqx) {
                this.rlcqx = rlcqx;
            }

            public String getIs_edit() {
                return is_edit;
            }

            public void setIs_edit(String is_edit) {
                this.is_edit = is_edit;
            }

            public NoticeBean getNotice() {
                return notice;
            }

            public void setNotice(NoticeBean notice) {
                this.notice = notice;
            }

            public EwmCodeBean getEwmCode() {
                return ewmCode;
            }

            public void setEwmCode(EwmCodeBean ewmCode) {
                this.ewmCode = ewmCode;
            }

            public List<DtListBean> getDt_list() {
                return dt_list;
            }

            public void setDt_list(List<DtListBean> dt_list) {
                this.dt_list = dt_list;
            }

            public List<String> getBanner() {
                return banner;
            }

            public void setBanner(List<String> banner) {
                this.banner = banner;
            }

            public String getControlEdition() {
                return ControlEdition;
            }

            public void setControlEdition(String value) {
                this.ControlEdition = value;
            }

            public String getFaceEdition() {
                return FaceEdition;
            }

            public void setFaceEdition(String value) {
                this.FaceEdition = value;
            }



            /**
             * Prints most fields for logging, giving shanqu and qrcodetime as their raw text
             * instead of going through the parsing getters, so printing does not depend on them
             * parsing. Several fields are left out, among them callElevator, the AJB_ group,
             * IsUFace, IsDisabled, IsBBS, IsOwnerAudit, dt_id, lat and lng. Nested lists and
             * objects are expanded through their own toString methods.
             */
            @Override
            public String toString() {
                return "XiaoquInfoBean{" +
                        "logoimage='" + logoimage + '\'' +
                        ", call_method='" + call_method + '\'' +
                        ", card_id='" + card_id + '\'' +
                        ", card_state='" + card_state + '\'' +
                        ", dt_number='" + dt_number + '\'' +
                        ", sd='" + sd + '\'' +
                        ", yx_time_end='" + yx_time_end + '\'' +
                        ", yx_time_start='" + yx_time_start + '\'' +
                        ", yx_week='" + yx_week + '\'' +
                        ", yxq_end='" + yxq_end + '\'' +
                        ", yxq_start='" + yxq_start + '\'' +
                        ", isQrDisplay='" + isQrDisplay + '\'' +
                        ", xiaoqu_name='" + xiaoqu_name + '\'' +
                        ", xiaoqu_id='" + xiaoqu_id + '\'' +
                        ", menpai='" + menpai + '\'' +
                        ", fangjian='" + fangjian + '\'' +
                        ", user_type='" + user_type + '\'' +
                        ", user_id='" + user_id + '\'' +
                        ", user_state='" + user_state + '\'' +
                        ", mp_number='" + mp_number + '\'' +
                        ", dy_number='" + dy_number + '\'' +
                        ", lou_number='" + lou_number + '\'' +
                        ", lcqx='" + lcqx + '\'' +
                        ", rlcqx='" + rlcqx + '\'' +
                        ", is_edit='" + is_edit + '\'' +
                        ", isenables='" + isenables + '\'' +
                        ", isqrcode='" + isqrcode + '\'' +
                        ", CardPwd='" + CardPwd + '\'' +
                        ", is_lose='" + is_lose + '\'' +
                        ", newid='" + newid + '\'' +
                        ", shanqu=" + shanqu +
                        ", isFloor='" + isFloor + '\'' +
                        ", isFace='" + isFace + '\'' +
                        ", isNew=" + isNew +
                        ", isFinger=" + isFinger +
                        ", isKeypwd=" + isKeypwd +
                        ", isCloudIntercom=" + isCloudIntercom +
                        ", qrcodetime='" + qrcodetime + '\'' +
                        ", qrcodenumber=" + qrcodenumber +
                        ", finger_data=" + finger_data +
                        ", zhiwen_data=" + zhiwen_data +
                        ", keypwd_data=" + keypwd_data +
                        ", device_list=" + device_list +
                        ", notice=" + notice +
                        ", ewmCode=" + ewmCode +
                        ", dt_list=" + dt_list +
                        ", door_list=" + door_list +
                        ", finger_macs=" + finger_macs +
                        ", banner=" + banner +
                        ", FaceEdition='" + FaceEdition + '\'' +
                        ", ControlEdition='" + ControlEdition + '\'' +
                        ", frozen_state=" + frozen_state +
                        '}';
            }

            /**
             * A single record in finger_data. Its three state fields and card_state are ints,
             * whereas DtListBean keeps its same-named state fields as Strings, so code moving
             * values between the two must convert. finger_mac starts as "", and the other String
             * fields start as null.
             */
            public static class FingerBean implements Serializable {
                private int card_state;
                private String card_id;
                private String zw_number;
                private String finger_mac = "";
                private int reg_state;
                private int loss_state;
                private int del_state;

                public int getCard_state() {
                    return card_state;
                }

                public void setCard_state(int card_state) {
                    this.card_state = card_state;
                }

                public String getCard_id() {
                    return card_id;
                }

                public void setCard_id(String card_id) {
                    this.card_id = card_id;
                }

                public String getZw_number() {
                    return zw_number;
                }

                public void setZw_number(String zw_number) {
                    this.zw_number = zw_number;
                }

                /**
                 * Returns "" in place of null, so the result is never null even if the setter was
                 * given null; an empty string comes back unchanged.
                 */
                public String getFinger_mac() {
                    return TextUtils.isEmpty(finger_mac) ? "" : finger_mac;
                }

                public void setFinger_mac(String finger_mac) {
                    this.finger_mac = finger_mac;
                }

                public int getReg_state() {
                    return reg_state;
                }

                public void setReg_state(int reg_state) {
                    this.reg_state = reg_state;
                }

                public int getLoss_state() {
                    return loss_state;
                }

                public void setLoss_state(int loss_state) {
                    this.loss_state = loss_state;
                }

                public int getDel_state() {
                    return del_state;
                }

                public void setDel_state(int del_state) {
                    this.del_state = del_state;
                }

                /**
                 * Reads the raw finger_mac field, so a null set through the setter prints as null
                 * here even though getFinger_mac would return "".
                 */
                @Override
                public String toString() {
                    return "FingerBean{" +
                            "card_state=" + card_state +
                            ", card_id='" + card_id + '\'' +
                            ", zw_number='" + zw_number + '\'' +
                            ", finger_mac='" + finger_mac + '\'' +
                            ", reg_state=" + reg_state +
                            ", loss_state=" + loss_state +
                            ", del_state=" + del_state +
                            '}';
                }
            }

            /**
             * Same shape as FingerBean, with zhiwen_mac in place of finger_mac. The two are
             * distinct types, so a list of one cannot be assigned to a field typed for the other.
             */
            public static class ZhiWenBean implements Serializable {
                private int card_state;
                private String card_id;
                private String zw_number;
                private String zhiwen_mac = "";
                private int reg_state;
                private int loss_state;
                private int del_state;

                public int getCard_state() {
                    return card_state;
                }

                public void setCard_state(int card_state) {
                    this.card_state = card_state;
                }

                public String getCard_id() {
                    return card_id;
                }

                public void setCard_id(String card_id) {
                    this.card_id = card_id;
                }

                public String getZw_number() {
                    return zw_number;
                }

                public void setZw_number(String zw_number) {
                    this.zw_number = zw_number;
                }

                /**
                 * Maps null to "" the same way FingerBean.getFinger_mac does.
                 */
                public String getZhiwen_mac() {
                    return TextUtils.isEmpty(zhiwen_mac) ? "" : zhiwen_mac;
                }

                public void setZhiwen_mac(String zhiwen_mac) {
                    this.zhiwen_mac = zhiwen_mac;
                }

                public int getReg_state() {
                    return reg_state;
                }

                public void setReg_state(int reg_state) {
                    this.reg_state = reg_state;
                }

                public int getLoss_state() {
                    return loss_state;
                }

                public void setLoss_state(int loss_state) {
                    this.loss_state = loss_state;
                }

                public int getDel_state() {
                    return del_state;
                }

                public void setDel_state(int del_state) {
                    this.del_state = del_state;
                }

                @Override
                public String toString() {
                    return "FingerBean{" +
                            "card_state=" + card_state +
                            ", card_id='" + card_id + '\'' +
                            ", zw_number='" + zw_number + '\'' +
                            ", zhiwen_mac='" + zhiwen_mac + '\'' +
                            ", reg_state=" + reg_state +
                            ", loss_state=" + loss_state +
                            ", del_state=" + del_state +
                            '}';
                }

            }

            /**
             * A record in keypwd_data. type starts as the string "1", while dt_id is an int
             * starting at 0, and dt_name and keypwd_mac start as "". Only getKeypwd_mac turns a
             * later null back into ""; getDt_name and getType return whatever was last set.
             */
            public static class Keypwd implements Serializable {

                private int card_state;
                private String card_id;
                private String dt_name = "";
                private String keypwd_mac = "";
                private int dt_id;
                private String type = "1";
                private int reg_state;
                private int loss_state;
                private int del_state;

                public int getReg_state() {
                    return reg_state;
                }

                public void setReg_state(int reg_state) {
                    this.reg_state = reg_state;
                }

                public int getLoss_state() {
                    return loss_state;
                }

                public void setLoss_state(int loss_state) {
                    this.loss_state = loss_state;
                }

                public int getDel_state() {
                    return del_state;
                }

                public void setDel_state(int del_state) {
                    this.del_state = del_state;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getDt_name() {
                    return dt_name;
                }

                public void setDt_name(String dt_name) {
                    this.dt_name = dt_name;
                }

                public int getCard_state() {
                    return card_state;
                }

                public void setCard_state(int card_state) {
                    this.card_state = card_state;
                }

                public String getCard_id() {
                    return card_id;
                }

                public void setCard_id(String card_id) {
                    this.card_id = card_id;
                }

                /**
                 * Returns "" in place of null, so callers get a non-null string even after
                 * setKeypwd_mac(null).
                 */
                public String getKeypwd_mac() {
                    return TextUtils.isEmpty(keypwd_mac) ? "" : keypwd_mac;
                }

                public void setKeypwd_mac(String keypwd_mac) {
                    this.keypwd_mac = keypwd_mac;
                }

                public int getDt_id() {
                    return dt_id;
                }

                public void setDt_id(int dt_id) {
                    this.dt_id = dt_id;
                }

                /**
                 * Prints raw field values, including keypwd_mac as stored, so a null shows as null
                 * here.
                 */
                @Override
                public String toString() {
                    return "Keypwd{" +
                            "card_state=" + card_state +
                            ", card_id='" + card_id + '\'' +
                            ", dt_name='" + dt_name + '\'' +
                            ", keypwd_mac='" + keypwd_mac + '\'' +
                            ", dt_id=" + dt_id +
                            ", type='" + type + '\'' +
                            ", reg_state=" + reg_state +
                            ", loss_state=" + loss_state +
                            ", del_state=" + del_state +
                            '}';
                }
            }

            /**
             * One entry of device_list. All eight string fields from dt_name through zhiwen_mac2
             * start as "". Only getKeypwd_mac, getKeypwd_mac2, getBlue_mac and getFinger_mac map a
             * null back to "". getFinger_mac2, getZhiwen_mac, getZhiwen_mac2 and getDt_name return
             * the stored value, which can be null if a setter was given null. UFaceIP and CFaceIP
             * have no initializer and start null.
             */
            public static class Device implements Serializable {
                private int dtId;
                private int dt_mac_id;
                private String dt_name = "";
                private String keypwd_mac = "";
                private String keypwd_mac2 = "";
                private String blue_mac = "";
                private String finger_mac = "";
                private String finger_mac2 = "";
                private String zhiwen_mac = "";
                private String zhiwen_mac2 = "";
                private String UFaceIP;
                private String CFaceIP;

                public String getUFaceIP() {
                    return UFaceIP;
                }

                public void setUFaceIP(String value) {
                    this.UFaceIP = value;
                }

                public String getCFaceIP() {
                    return CFaceIP;
                }

                public void setCFaceIP(String value) {
                    this.CFaceIP = value;
                }

                /**
                 * Maps null to "", matching getKeypwd_mac.
                 */
                public String getKeypwd_mac2() {
                    return TextUtils.isEmpty(keypwd_mac2) ? "" : keypwd_mac2;
                }

                public void setKeypwd_mac2(String keypwd_mac2) {
                    this.keypwd_mac2 = keypwd_mac2;
                }

                /**
                 * Returns the field as stored, so this one can be null even though the field
                 * starts as "".
                 */
                public String getFinger_mac2() {
                    return finger_mac2;
                }

                public void setFinger_mac2(String finger_mac2) {
                    this.finger_mac2 = finger_mac2;
                }

                public String getZhiwen_mac() {
                    return zhiwen_mac;
                }

                public void setZhiwen_mac(String zhiwen_mac) {
                    this.zhiwen_mac = zhiwen_mac;
                }

                public String getZhiwen_mac2() {
                    return zhiwen_mac2;
                }

                public void setZhiwen_mac2(String zhiwen_mac2) {
                    this.zhiwen_mac2 = zhiwen_mac2;
                }

                public int getDtId() {
                    return dtId;
                }

                public void setDtId(int dtId) {
                    this.dtId = dtId;
                }

                public int getDt_mac_id() {
                    return dt_mac_id;
                }

                public void setDt_mac_id(int dt_mac_id) {
                    this.dt_mac_id = dt_mac_id;
                }

                public String getDt_name() {
                    return dt_name;
                }

                public void setDt_name(String dt_name) {
                    this.dt_name = dt_name;
                }


                public String getKeypwd_mac() {
                    return TextUtils.isEmpty(keypwd_mac) ? "" : keypwd_mac;
                }

                public void setKeypwd_mac(String keypwd_mac) {
                    this.keypwd_mac = keypwd_mac;
                }

                public String getBlue_mac() {
                    return TextUtils.isEmpty(blue_mac) ? "" : blue_mac;
                }

                public void setBlue_mac(String blue_mac) {
                    this.blue_mac = blue_mac;
                }

                public String getFinger_mac() {
                    return TextUtils.isEmpty(finger_mac) ? "" : finger_mac;
                }

                public void setFinger_mac(String finger_mac) {
                    this.finger_mac = finger_mac;
                }

                /**
                 * Prints only dtId, dt_mac_id, dt_name, keypwd_mac, blue_mac and finger_mac, using
                 * raw field values; the second mac variants, the zhiwen fields and both IP fields
                 * are left out.
                 */
                @Override
                public String toString() {
                    return "Device{" +
                            "dtId=" + dtId +
                            ", dt_mac_id=" + dt_mac_id +
                            ", dt_name='" + dt_name + '\'' +
                            ", keypwd_mac='" + keypwd_mac + '\'' +
                            ", blue_mac='" + blue_mac + '\'' +
                            ", finger_mac='" + finger_mac + '\'' +
                            '}';
                }
            }

            /**
             * Four String fields with plain accessors, declared after the methods and all null
             * until set. addtime is kept as text, with no parsing in this class.
             */
            public static class NoticeBean implements Serializable {

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getAddtime() {
                    return addtime;
                }

                public void setAddtime(String addtime) {
                    this.addtime = addtime;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                /**
                 * Prints all four fields, showing any unset one as the text null.
                 */
                @Override
                public String toString() {
                    return "NoticeBean{" +
                            "id='" + id + '\'' +
                            ", title='" + title + '\'' +
                            ", addtime='" + addtime + '\'' +
                            ", content='" + content + '\'' +
                            '}';
                }

                private String id;
                private String title;
                private String addtime;
                private String content;

            }

            /**
             * Two String fields with plain accessors and no toString override. When
             * XiaoquInfoBean.toString prints it, the output is Object's default class name and
             * hash code, not the field values.
             */
            public static class EwmCodeBean implements Serializable {

                private String dy;
                private String mj;

                public String getMj() {
                    return mj;
                }

                public void setMj(String mj) {
                    this.mj = mj;
                }

                public String getDy() {
                    return dy;
                }

                public void setDy(String dy) {
                    this.dy = dy;
                }

            }

            /**
             * Every field here is a String, the ids and state fields included, unlike FingerBean
             * and Keypwd, which keep states and dt_id as ints. dt_mac and dt_name start as "", but
             * only getDt_mac maps a later null back to "".
             */
            public static class DtListBean implements Serializable {
                private String dt_mac = "";
                private String dt_name = "";
                private String lcqx;
                private String yxq_end;
                private String reg_state;
                private String loss_state;
                private String del_state;
                private String dt_id;
                private String card_state;
                private String type;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getCard_state() {
                    return card_state;
                }

                public void setCard_state(String card_state) {
                    this.card_state = card_state;
                }

                public String getDt_id() {
                    return dt_id;
                }

                public void setDt_id(String dt_id) {
                    this.dt_id = dt_id;
                }

                /**
                 * Returns "" in place of null, so the mac is never null for callers even after
                 * setDt_mac(null).
                 */
                public String getDt_mac() {
                    return TextUtils.isEmpty(dt_mac) ? "" : dt_mac;
                }

                public void setDt_mac(String dt_mac) {
                    this.dt_mac = dt_mac;
                }

                public String getDt_name() {
                    return dt_name;
                }

                public void setDt_name(String dt_name) {
                    this.dt_name = dt_name;
                }

                public String getLcqx() {
                    return lcqx;
                }

                public void setLcqx(String lcqx) {
                    this.lcqx = lcqx;
                }

                public String getYxq_end() {
                    return yxq_end;
                }

                public void setYxq_end(String yxq_end) {
                    this.yxq_end = yxq_end;
                }

                public String getReg_state() {
                    return reg_state;
                }

                public void setReg_state(String reg_state) {
                    this.reg_state = reg_state;
                }

                public String getLoss_state() {
                    return loss_state;
                }

                public void setLoss_state(String loss_state) {
                    this.loss_state = loss_state;
                }

                public String getDel_state() {
                    return del_state;
                }

                public void setDel_state(String del_state) {
                    this.del_state = del_state;
                }

                /**
                 * Prints all ten fields from their raw values, so a null dt_mac set through the
                 * setter shows as null here.
                 */
                @Override
                public String toString() {
                    return "DtListBean{" +
                            "dt_mac='" + dt_mac + '\'' +
                            ", dt_name='" + dt_name + '\'' +
                            ", lcqx='" + lcqx + '\'' +
                            ", yxq_end='" + yxq_end + '\'' +
                            ", reg_state='" + reg_state + '\'' +
                            ", loss_state='" + loss_state + '\'' +
                            ", del_state='" + del_state + '\'' +
                            ", dt_id='" + dt_id + '\'' +
                            ", card_state='" + card_state + '\'' +
                            ", type='" + type + '\'' +
                            '}';
                }
            }

            /**
             * door_mac, door_name, finger_mac and zhiwen_mac start as "". getDoor_mac and
             * getFinger_mac map null to "", but getZhiwen_mac and getDoor_name return the stored
             * value. doorId and dId are separate String fields with their own accessors, and
             * doorNumber is an int starting at 0.
             */
            public static class DoorListBean implements Serializable {
                private String door_mac = "";
                private String door_name = "";
                private String reg_state;
                private String type;
                private String doorId;
                private String dId;
                private String finger_mac = "";
                private String finger_state;
                private int doorNumber;//门号
                private String zhiwen_mac = "";
                private String zhiwen_state;
                private String UFaceIP;
                private String CFaceIP;

                public String getUFaceIP() {
                    return UFaceIP;
                }

                public void setUFaceIP(String value) {
                    this.UFaceIP = value;
                }

                public String getCFaceIP() {
                    return CFaceIP;
                }

                public void setCFaceIP(String value) {
                    this.CFaceIP = value;
                }

                /**
                 * Returns the stored value, so it can be null after setZhiwen_mac(null) despite
                 * the "" initializer.
                 */
                public String getZhiwen_mac() {
                    return zhiwen_mac;
                }

                public void setZhiwen_mac(String zhiwen_mac) {
                    this.zhiwen_mac = zhiwen_mac;
                }

                public String getZhiwen_state() {
                    return zhiwen_state;
                }

                public void setZhiwen_state(String zhiwen_state) {
                    this.zhiwen_state = zhiwen_state;
                }


                public int getDoorNumber() {
                    return doorNumber;
                }

                public void setDoorNumber(int doorNumber) {
                    this.doorNumber = doorNumber;
                }

                /**
                 * Maps null to "", so the finger mac read here is never null.
                 */
                public String getFinger_mac() {
                    return TextUtils.isEmpty(finger_mac) ? "" : finger_mac;
                }

                public void setFinger_mac(String finger_mac) {
                    this.finger_mac = finger_mac;
                }

                public String getFinger_state() {
                    return finger_state;
                }

                public void setFinger_state(String finger_state) {
                    this.finger_state = finger_state;
                }

                public String getdId() {
                    return dId;
                }

                public void setdId(String dId) {
                    this.dId = dId;
                }

                public String getDoorId() {
                    return doorId;
                }

                public void setDoorId(String doorId) {
                    this.doorId = doorId;
                }

                /**
                 * Maps null to "", matching getFinger_mac in this class.
                 */
                public String getDoor_mac() {
                    return TextUtils.isEmpty(door_mac) ? "" : door_mac;
                }

                public void setDoor_mac(String door_mac) {
                    this.door_mac = door_mac;
                }

                public String getDoor_name() {
                    return door_name;
                }

                public void setDoor_name(String door_name) {
                    this.door_name = door_name;
                }

                public String getReg_state() {
                    return reg_state;
                }

                public void setReg_state(String reg_state) {
                    this.reg_state = reg_state;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }


                /**
                 * Prints only dId, door_mac, door_name, reg_state and type, using raw field
                 * values, so a null door_mac shows as null even though getDoor_mac returns "".
                 */
                @Override
                public String toString() {
                    return "DoorListBean{" +
                            "dId='" + dId + '\'' +
                            ", door_mac='" + door_mac + '\'' +
                            ", door_name='" + door_name + '\'' +
                            ", reg_state='" + reg_state + '\'' +
                            ", type='" + type + '\'' +
                            '}';
                }
            }


        }
    }
}
