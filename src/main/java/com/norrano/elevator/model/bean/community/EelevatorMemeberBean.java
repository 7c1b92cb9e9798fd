/*
 * Models a member-list response as a tree of plain beans that Gson fills from JSON and callers
 * then read. The top-level object carries ret, msg and id, plus the payload under the JSON key
 * "data": a ResultBean with its own code, msg and list of InfoBean entries. Each InfoBean holds
 * profile-style strings and flags and one XiaoquInfoBean, which groups lists of card, keypwd,
 * zhiwen, finger, face, door and check records as nested static classes. Besides accessors, the
 * code has only toString methods and MAC-style getters that turn null into "". Every class in this
 * file implements Serializable.
 */
package com.norrano.elevator.model.bean.community;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.litesuits.orm.db.annotation.Table;
import com.norrano.elevator.model.bean.my.NewControlDevEntity;

import java.io.Serializable;
import java.util.List;

@Table("elevatorMemeber")
public class EelevatorMemeberBean implements Serializable{

    private String id;
    /**
     * Primitive int, so a response without ret leaves 0 rather than null. This field alone cannot
     * tell a missing ret from an explicit 0.
     */
    private int ret;
    @SerializedName("data")
    private ResultBean result;
    /**
     * Top-level message. ResultBean has its own msg, so the two can differ, and each getter
     * returns only the msg of its own level.
     */
    private String msg;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Returns the stored payload itself, or null when no data key was parsed. A chain like
     * getResult().getInfo() therefore throws NullPointerException on such a response unless the
     * caller checks for null first.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so it holds no hidden reference to an enclosing EelevatorMemeberBean.
     * Gson can build it on its own through its implicit no-argument constructor, and Java
     * serialization can write it without the outer object; the same holds for every nested class
     * below.
     */
    public static class ResultBean implements Serializable{

        /**
         * Payload-level status, kept apart from the envelope's ret. Being an int, it reads as 0
         * when the key is missing.
         */
        private int code;
        private String msg;
        /**
         * Member entries in JSON array order. It is null when info is missing and an empty list
         * when the server sends [], so code that iterates must handle both.
         */
        private List<InfoBean> info;



        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * Hands out the field itself, not a copy, so adding, removing or sorting through the
         * returned list changes this bean's contents for every other holder of it.
         */
        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * One entry of the info array. Its own fields are flat strings, booleans and ints, while
         * all list data sits one level down in xiaoqu_info. Most list data is therefore reached
         * through getXiaoqu_info(), which can return null.
         */
        public static class InfoBean implements Serializable{

            private String face_url;
            private String id;
            private String name;
            private String phone;
            private String mac;
            private String sfz_number;
            private String sex;
            private String age;
            private String qq;
            private String email;
            private String true_name;
            /**
             * The flag fields here mix types: is_bule_tooth, is_nfc and isHaveICCard are boolean,
             * while isUse and is_kakou are int. Switching a field between the two changes which
             * JSON values parse into it and how callers must test it.
             */
            private boolean is_bule_tooth;
            private boolean is_nfc;
            private int isUse;
            /**
             * The field name starts with is, and Gson keys by field name rather than accessor
             * name. The JSON key is therefore isHaveICCard even though the accessors are
             * isHaveICCard() and setHaveICCard(), and renaming the field would silently stop it
             * being filled.
             */
            private boolean isHaveICCard;
            private String finger_url;
            private String creator;
            private String old_mac;
            /**
             * A single nested object rather than a list. It is null when the entry has no
             * xiaoqu_info key, and then none of the nested class's list accessors can be reached.
             */
            private XiaoquInfoBean xiaoqu_info;
            private String zhiwen_url;
            /**
             * keyPwd is camel-cased unlike the snake_case names around it. The JSON key must match
             * that exact case for Gson to fill it.
             */
            private String keyPwd;
            private int is_kakou;
            /**
             * The explicit 0 equals Java's default for int. The initializer runs in the implicit
             * constructor, so the value survives when the JSON omits frozen_state and is replaced
             * when the key is present.
             */
            private int frozen_state=0;


            /**
             * Builds a one-line debug string by concatenation; null strings print as null, and
             * xiaoqu_info expands through its own toString. It prints keyPwd but not zhiwen_url or
             * frozen_state. Example: id "7", name "A" and everything else default gives
             * InfoBean{id='7', name='A', phone='null', ..., isUse=0, is_bule_tooth=false, ...,
             * xiaoqu_info=null}.
             */
            @Override
            public String toString() {
                return "InfoBean{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        ", phone='" + phone + '\'' +
                        ", mac='" + mac + '\'' +
                        ", old_mac='" + old_mac + '\'' +
                        ", sfz_number='" + sfz_number + '\'' +
                        ", sex='" + sex + '\'' +
                        ", age='" + age + '\'' +
                        ", qq='" + qq + '\'' +
                        ", email='" + email + '\'' +
                        ", true_name='" + true_name + '\'' +
                        ", face_url='" + face_url + '\'' +
                        ", isUse=" + isUse +
                        ", is_bule_tooth=" + is_bule_tooth +
                        ", is_nfc=" + is_nfc +
                        ", isHaveICCard=" + isHaveICCard +
                        ", is_kakou=" + is_kakou +
                        ", creator='" + creator + '\'' +
                        ", finger_url='" + finger_url + '\'' +
                        ", keyPwd='" + keyPwd + '\'' +
                        ", xiaoqu_info=" + xiaoqu_info +
                        '}';
            }

            public String getZhiwen_url() {
                return zhiwen_url;
            }

            public void setZhiwen_url(String zhiwen_url) {
                this.zhiwen_url = zhiwen_url;
            }

            public int getFrozen_state() {
                return frozen_state;
            }

            public void setFrozen_state(int frozen_state) {
                this.frozen_state = frozen_state;
            }

            public String getKeyPwd() {
                return keyPwd;
            }

            public void setKeyPwd(String keyPwd) {
                this.keyPwd = keyPwd;
            }

            public int getIsUse() {
                return isUse;
            }

            public void setIsUse(int isUse) {
                this.isUse = isUse;
            }

            /**
             * Boolean getter that follows the is-prefix convention, so bean tools see a property
             * called haveICCard. Gson still keys the value by the field name isHaveICCard.
             */
            public boolean isHaveICCard() {
                return isHaveICCard;
            }

            /**
             * The parameter name differs from the field, so the assignment needs no this
             * qualifier. Both names refer to the same single boolean.
             */
            public void setHaveICCard(boolean haveICCard) {
                isHaveICCard = haveICCard;
            }

            public String getFinger_url() {
                return finger_url;
            }

            public void setFinger_url(String finger_url) {
                this.finger_url = finger_url;
            }

            public String getFace_url() {
                return face_url;
            }

            public void setFace_url(String face_url) {
                this.face_url = face_url;
            }



            public String getCreator() {
                return creator;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }



            public String getOld_mac() {
                return old_mac;
            }

            public void setOld_mac(String old_mac) {
                this.old_mac = old_mac;
            }



            public XiaoquInfoBean getXiaoqu_info() {
                return xiaoqu_info;
            }

            public void setXiaoqu_info(XiaoquInfoBean xiaoqu_info) {
                this.xiaoqu_info = xiaoqu_info;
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

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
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
             * The doubled Is comes from adding the boolean getter prefix to a field that already
             * starts with is_. The JSON key stays is_bule_tooth.
             */
            public boolean isIs_bule_tooth() {
                return is_bule_tooth;
            }

            public void setIs_bule_tooth(boolean is_bule_tooth) {
                this.is_bule_tooth = is_bule_tooth;
            }

            public boolean isIs_nfc() {
                return is_nfc;
            }

            public void setIs_nfc(boolean is_nfc) {
                this.is_nfc = is_nfc;
            }
            /**
             * Returns an int, not a boolean, unlike the neighbouring is_ flags. Callers compare it
             * against numbers rather than testing it directly.
             */
            public int getIs_kakou() {
                return is_kakou;
            }

            public void setIs_kakou(int is_kakou) {
                this.is_kakou = is_kakou;
            }


            /**
             * Groups an entry's settings with its credential and device lists. Apart from
             * ResultBean.info, every List field in this file is declared here. Each list is null
             * when its key is missing, so check each list accessor's result for null before
             * iterating.
             */
            public static class XiaoquInfoBean implements Serializable{

                private String call_method;
                private String sd;
                private String count;
                private String menpai;
                private String dt_number;
                private String rlcqx;
                private String fangjian;
                private String xiaoqu_name;
                private String lcqx;
                private String nb_number;
                private String xiaoqu_id;
                private String card_id;//卡号
                private String yx_time_start;//卡有效期开始日期
                private String yx_time_end;//卡有效期结束日期
                private String yx_week;//卡有效期星期
                private String card_no;//卡号
                private String card_sn;//卡号
                private String card_state;//卡状态
                /**
                 * yxq_start and yxq_end form a separate pair from yx_time_start and yx_time_end.
                 * Each pair has its own accessors, and Gson fills each field only from its exact
                 * key.
                 */
                private String yxq_start;
                private String yxq_end;
                /**
                 * ICStatus starts with capital letters, so its JSON key and accessors keep that
                 * case. The explicit 0 also covers the missing-key case.
                 */
                private int ICStatus=0;
                private int chargeTag=0;
                /**
                 * Each list below is filled only from the JSON key of the same name, with elements
                 * of the nested type named in the generic. Gson relies on that declared type, so
                 * changing the element class changes which keys are read inside each element.
                 */
                private List<FingerDev> finger_macs;
                private List<Keypwd> keypwd_data;
                private List<DoorKeypwd> keypwd_door_data;
                /**
                 * zhiwen_data holds ZhiWenBean elements and finger_data holds FingerBean elements.
                 * The two classes share most fields but not all, so records cannot be moved
                 * between the lists without mapping.
                 */
                private List<ZhiWenBean> zhiwen_data;
                private List<ZhiWenDev> zhiwen_macs;
                /**
                 * card_info and blue_card share the element type CardInfoBean, so the same getters
                 * and the same dt_mac null guard apply to both lists.
                 */
                private List<CardInfoBean> card_info;
                private List<DoorListBean> door_list;
                /**
                 * Plain int with no initializer, unlike repair_time and recycleNum below. Both
                 * forms start at 0, so the explicit zeros change nothing at runtime.
                 */
                private int user_state;
                private String user_type;
                private int repair_time=0;
                private List<CardInfoBean> blue_card;
                private List<FaceInfoBean> face_data;
                private int recycleNum=0;
                private List<CheckData> checkData;
                private String zd_lcqx;
                private List<FingerBean> finger_data;
                private int isFinger;
                private String newid;
                /**
                 * The element type comes from another package. Writing this bean with Java
                 * serialization also writes each element, so NewControlDevEntity must be
                 * Serializable for that to succeed when this list is non-empty.
                 */
                private List<NewControlDevEntity> deviceList;
                private String user_id;
                private String pid;
                /**
                 * Gson fills it only from the key facIPs in this exact case. Each element carries
                 * the two face IP strings that DoorListBean also holds per door.
                 */
                private List<FaceIp>facIPs;
                private int IsDisabled = 0;//0:启用   1: 禁用

                public List<FaceIp> getFacIPs() {
                    return facIPs;
                }

                public void setFacIPs(List<FaceIp> facIPs) {
                    this.facIPs = facIPs;
                }

                /**
                 * The field starts with a capital I, so Gson reads it only from the key
                 * IsDisabled. The getter's name does not change that.
                 */
                public int getIsDisabled() {
                    return IsDisabled;
                }

                public void setIsDisabled(int isDisabled) {
                    // Works without this because the parameter isDisabled and the field IsDisabled
                    // differ in case, which Java treats as different names. Renaming the parameter
                    // to match the field would turn this line into a self-assignment of the
                    // parameter.
                    IsDisabled = isDisabled;
                }

                public List<ZhiWenDev> getZhiwen_macs() {
                    return zhiwen_macs;
                }

                public void setZhiwen_macs(List<ZhiWenDev> zhiwen_macs) {
                    this.zhiwen_macs = zhiwen_macs;
                }

                //0 正常  1 被仲禁
                public int getUser_state() {
                    return user_state;
                }

                public void setUser_state(int user_state) {
                    this.user_state = user_state;
                }

                public List<DoorKeypwd> getKeypwd_door_data() {
                    return keypwd_door_data;
                }

                public void setKeypwd_door_data(List<DoorKeypwd> keypwd_door_data) {
                    this.keypwd_door_data = keypwd_door_data;
                }

                public List<Keypwd> getKeypwd_data() {
                    return keypwd_data;
                }

                public void setKeypwd_data(List<Keypwd> keypwd_data) {
                    this.keypwd_data = keypwd_data;
                }

                public String getZd_lcqx() {
                    return zd_lcqx;
                }

                public void setZd_lcqx(String zd_lcqx) {
                    this.zd_lcqx = zd_lcqx;
                }

                public List<CheckData> getCheckData() {
                    return checkData;
                }

                public void setCheckData(List<CheckData> checkData) {
                    this.checkData = checkData;
                }

                //剩余维修时间
                public int getRepair_time() {
                    return repair_time;
                }

                public void setRepair_time(int repair_time) {
                    this.repair_time = repair_time;
                }

                /**
                 * Returns the list object itself, so changes made through it are visible to anyone
                 * else holding this bean. The matching setter is declared further down, after
                 * setChargeTag.
                 */
                public List<CardInfoBean> getBlue_card() {
                    return blue_card;
                }

                public List<FaceInfoBean> getFace_data() {
                    return face_data;
                }

                public void setFace_data(List<FaceInfoBean> face_data) {
                    this.face_data = face_data;
                }

                public List<ZhiWenBean> getZhiwen_data() {
                    return zhiwen_data;
                }

                public void setZhiwen_data(List<ZhiWenBean> zhiwen_data) {
                    this.zhiwen_data = zhiwen_data;
                }

                public int getRecycleNum() {
                    return recycleNum;
                }

                public void setRecycleNum(int recycleNum) {
                    this.recycleNum = recycleNum;
                }

                public int getICStatus() {
                    return ICStatus;
                }

                public void setICStatus(int ICStatus) {
                    this.ICStatus = ICStatus;
                }

                public int getChargeTag() {
                    return chargeTag;
                }

                public void setChargeTag(int chargeTag) {
                    this.chargeTag = chargeTag;
                }

                public void setBlue_card(List<CardInfoBean> blue_card) {
                    this.blue_card = blue_card;
                }
                public List<NewControlDevEntity> getDeviceList() {
                    return deviceList;
                }

                public void setDeviceList(List<NewControlDevEntity> deviceList) {
                    this.deviceList = deviceList;
                }

                public String getNewid() {
                    return newid;
                }

                public void setNewid(String newid) {
                    this.newid = newid;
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

                /**
                 * Concatenates the scalar fields and expands card_info, door_list, blue_card,
                 * deviceList, face_data and finger_data through their elements' toString; null
                 * lists print as null. Fields such as keypwd_data, zhiwen_data, checkData, facIPs,
                 * ICStatus, user_state and IsDisabled are not printed, so this output is not a
                 * full dump. newid is printed without quotes.
                 */
                @Override
                public String toString() {
                    return "XiaoquInfoBean{" +
                            "call_method='" + call_method + '\'' +
                            ", card_id='" + card_id + '\'' +
                                    ", card_no='" + card_no + '\'' +
                                    ", card_sn='" + card_sn + '\'' +
                                    ", card_state='" + card_state + '\'' +
                            ", count='" + count + '\'' +
                            ", dt_number='" + dt_number + '\'' +
                            ", lcqx='" + lcqx + '\'' +
                            ", nb_number='" + nb_number + '\'' +
                            ", rlcqx='" + rlcqx + '\'' +
                            ", sd='" + sd + '\'' +
                            ", yx_time_end='" + yx_time_end + '\'' +
                            ", yx_time_start='" + yx_time_start + '\'' +
                            ", yx_week='" + yx_week + '\'' +
                            ", yxq_end='" + yxq_end + '\'' +
                            ", yxq_start='" + yxq_start + '\'' +
                            ", isFinger=" + isFinger +
                            ", finger_data=" + finger_data +
                            ", xiaoqu_name='" + xiaoqu_name + '\'' +
                            ", xiaoqu_id='" + xiaoqu_id + '\'' +
                            ", menpai='" + menpai + '\'' +
                            ", fangjian='" + fangjian + '\'' +
                            ", user_type='" + user_type + '\'' +
                            ", user_id='" + user_id + '\'' +
                            ", pid='" + pid + '\'' +
                            ", newid=" + newid +
                            ", card_info=" + card_info +
                            ", door_list=" + door_list +
                            ", blue_card=" + blue_card +
                            ", deviceList=" + deviceList +
                            ", face_data=" + face_data +
                            '}';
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

                public String getCard_no() {
                    return card_no;
                }

                public void setCard_no(String card_no) {
                    this.card_no = card_no;
                }

                public String getCard_sn() {
                    return card_sn;
                }

                public void setCard_sn(String card_sn) {
                    this.card_sn = card_sn;
                }

                public String getCard_state() {
                    return card_state;
                }

                public void setCard_state(String card_state) {
                    this.card_state = card_state;
                }
                public String getCount() {
                    return count;
                }

                public void setCount(String count) {
                    this.count = count;
                }



                public String getDt_number() {
                    return dt_number;
                }

                public void setDt_number(String dt_number) {
                    this.dt_number = dt_number;
                }

                public String getLcqx() {
                    return lcqx;
                }

                public void setLcqx(String lcqx) {
                    this.lcqx = lcqx;
                }

                public String getNb_number() {
                    return nb_number;
                }

                public void setNb_number(String nb_number) {
                    this.nb_number = nb_number;
                }

                public String getRlcqx() {
                    return rlcqx;
                }

                public void setRlcqx(String rlcqx) {
                    this.rlcqx = rlcqx;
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

                public String getPid() {
                    return pid;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public List<FingerDev> getFinger_macs() {
                    return finger_macs;
                }

                public void setFinger_macs(List<FingerDev> finger_macs) {
                    this.finger_macs = finger_macs;
                }

                public List<CardInfoBean> getCard_info() {
                    return card_info;
                }

                /**
                 * The accessors here are interleaved: setDoor_list sits between getCard_info and
                 * getDoor_list, and setCard_info follows them. Each method still touches only its
                 * own field.
                 */
                public void setDoor_list(List<DoorListBean> door_list) {
                    this.door_list = door_list;
                }

                public List<DoorListBean> getDoor_list() {
                    return door_list;
                }

                public void setCard_info(List<CardInfoBean> card_info) {
                    this.card_info = card_info;
                }

                /**
                 * Pairs two IP strings with a name and an int type, and is the element type of
                 * facIPs. Both IP field names start with two capitals, so the JSON keys must be
                 * UFaceIP and CFaceIP exactly.
                 */
                public static class FaceIp implements Serializable{

                    private String UFaceIP;
                    private String CFaceIP;
                    private String name;
                    private int type;

                    public String getUFaceIP() {
                        return UFaceIP;
                    }

                    public void setUFaceIP(String UFaceIP) {
                        this.UFaceIP = UFaceIP;
                    }

                    public String getCFaceIP() {
                        return CFaceIP;
                    }

                    public void setCFaceIP(String CFaceIP) {
                        this.CFaceIP = CFaceIP;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    /**
                     * Labels the IP fields UfaceIP and CfaceIP, which differ in case from the
                     * field and JSON names, so a log search by the JSON key will not match.
                     * Example: UFaceIP "a" and type 2 give FaceIp{UfaceIP='a', CfaceIP='null',
                     * name='null', type=2}.
                     */
                    @Override
                    public String toString() {
                        return "FaceIp{" +
                                "UfaceIP='" + UFaceIP + '\'' +
                                ", CfaceIP='" + CFaceIP + '\'' +
                                ", name='" + name + '\'' +
                                ", type=" + type +
                                '}';
                    }
                }

                /**
                 * Element of keypwd_door_data. Unlike Keypwd, it carries door-side ids, a door
                 * name and an int type; Keypwd carries card, loss and delete state fields instead.
                 */
                public static class DoorKeypwd implements Serializable{

                    private int reg_state;
                    private int doorId;
                    /**
                     * door_mac, door_name and keypwd start as empty strings. A freshly built
                     * object, or one parsed without those keys, returns "" rather than null, but a
                     * setter call with null replaces that default.
                     */
                    private String door_mac="";
                    private String door_name="";
                    private String keypwd="";
                    private int doorNumber;
                    /**
                     * Gson keys this field by kId exactly. Its accessors are getkId and setkId,
                     * with a lowercase k after get and set.
                     */
                    private int kId;
                    private int type;//10 梯口机   20 围墙机

                    public int getReg_state() {
                        return reg_state;
                    }

                    public void setReg_state(int reg_state) {
                        this.reg_state = reg_state;
                    }

                    public int getDoorId() {
                        return doorId;
                    }

                    public void setDoorId(int doorId) {
                        this.doorId = doorId;
                    }

                    public String getDoor_mac() {
                        // TextUtils.isEmpty is true for both null and "", so this returns "" in
                        // both cases and the stored value otherwise. getDoor_name and getKeypwd
                        // have no such guard and return null after a null setter call.
                        return TextUtils.isEmpty(door_mac)?"":door_mac;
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

                    public String getKeypwd() {
                        return keypwd;
                    }

                    public void setKeypwd(String keypwd) {
                        this.keypwd = keypwd;
                    }

                    public int getDoorNumber() {
                        return doorNumber;
                    }

                    public void setDoorNumber(int doorNumber) {
                        this.doorNumber = doorNumber;
                    }

                    public int getkId() {
                        return kId;
                    }

                    public void setkId(int kId) {
                        this.kId = kId;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    /**
                     * Prints all eight fields in declaration order. Example: doorId 3 and type 10
                     * with the rest default give DoorKeypwd{reg_state=0, doorId=3, door_mac='',
                     * door_name='', keypwd='', doorNumber=0, kId=0, type=10}.
                     */
                    @Override
                    public String toString() {
                        return "DoorKeypwd{" +
                                "reg_state=" + reg_state +
                                ", doorId=" + doorId +
                                ", door_mac='" + door_mac + '\'' +
                                ", door_name='" + door_name + '\'' +
                                ", keypwd='" + keypwd + '\'' +
                                ", doorNumber=" + doorNumber +
                                ", kId=" + kId +
                                ", type=" + type +
                                '}';
                    }
                }

                /**
                 * Element of keypwd_data. Its state fields are ints, whereas CardInfoBean and
                 * FaceInfoBean keep the same-named states as Strings, so comparisons must use the
                 * type of the class at hand.
                 */
                public static class Keypwd implements Serializable{
                    private int card_state;
                    private String card_id;
                    private String keypwd_mac="";
                    /**
                     * dt_id is an int here but a String in ZhiWenBean. Values cannot be copied
                     * between the two classes without conversion.
                     */
                    private int dt_id;
                    private int reg_state;
                    private int loss_state;
                    private int del_state;
                    private String keypwd="";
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

                    public String getKeypwd_mac() {
                        // Same null-to-empty rule as the other MAC getters: null or "" yields "",
                        // and anything else is returned as stored.
                        return TextUtils.isEmpty(keypwd_mac)?"":keypwd_mac;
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

                    public String getKeypwd() {
                        return keypwd;
                    }

                    public void setKeypwd(String keypwd) {
                        this.keypwd = keypwd;
                    }

                    /**
                     * Prints all eight fields. card_id has no initializer and may print as null,
                     * while keypwd_mac and keypwd print '' unless they were set to something else.
                     */
                    @Override
                    public String toString() {
                        return "Keypwd{" +
                                "card_state=" + card_state +
                                ", card_id='" + card_id + '\'' +
                                ", keypwd_mac='" + keypwd_mac + '\'' +
                                ", dt_id=" + dt_id +
                                ", reg_state=" + reg_state +
                                ", loss_state=" + loss_state +
                                ", del_state=" + del_state +
                                ", keypwd='" + keypwd + '\'' +
                                '}';
                    }
                }

                /**
                 * Element of checkData. Every field is a String except the int NO, so flags such
                 * as isCharge and is_vip are read and compared as text.
                 */
                public static class CheckData implements Serializable {
                    private String lcqx;
                    private String yxq_start;
                    private String yxq_end;
                    private String time_start;
                    private String time_end;
                    private String yxq_week;
                    private String rlcqx;
                    private String call_method;
                    private String isCharge;
                    private String zd_lcqx;
                    private String menpai;
                    private String is_vip;
                    private String dtid;
                    private String room_mian;
                    /**
                     * Initialized to 1, so an object built in code or parsed without this key
                     * reads 1 rather than 0.
                     */
                    private int NO=1;

                    public String getRoom_mian() {
                        return room_mian;
                    }

                    public void setRoom_mian(String room_mian) {
                        this.room_mian = room_mian;
                    }

                    public String getZd_lcqx() {
                        return zd_lcqx;
                    }

                    public void setZd_lcqx(String zd_lcqx) {
                        this.zd_lcqx = zd_lcqx;
                    }

                    public int getNO() {
                        return NO;
                    }

                    public void setNO(int NO) {
                        this.NO = NO;
                    }

                    public String getRlcqx() {
                        return rlcqx;
                    }

                    public void setRlcqx(String rlcqx) {
                        this.rlcqx = rlcqx;
                    }

                    public String getMenpai() {
                        return menpai;
                    }

                    public void setMenpai(String menpai) {
                        this.menpai = menpai;
                    }

                    public String getYxq_start() {
                        return yxq_start;
                    }

                    public void setYxq_start(String yxq_start) {
                        this.yxq_start = yxq_start;
                    }

                    public String getYxq_end() {
                        return yxq_end;
                    }

                    public void setYxq_end(String yxq_end) {
                        this.yxq_end = yxq_end;
                    }

                    public String getTime_start() {
                        return time_start;
                    }

                    public void setTime_start(String time_start) {
                        this.time_start = time_start;
                    }

                    public String getTime_end() {
                        return time_end;
                    }

                    public void setTime_end(String time_end) {
                        this.time_end = time_end;
                    }

                    public String getYxq_week() {
                        return yxq_week;
                    }

                    public void setYxq_week(String yxq_week) {
                        this.yxq_week = yxq_week;
                    }

                    public String getCall_method() {
                        return call_method;
                    }

                    public void setCall_method(String call_method) {
                        this.call_method = call_method;
                    }

                    public String getLcqx() {
                        return lcqx;
                    }

                    public void setLcqx(String lcqx) {
                        this.lcqx = lcqx;
                    }

                    public String getIsCharge() {
                        return isCharge;
                    }

                    public void setIsCharge(String isCharge) {
                        this.isCharge = isCharge;
                    }

                    public String getIs_vip() {
                        return is_vip;
                    }

                    public void setIs_vip(String is_vip) {
                        this.is_vip = is_vip;
                    }

                    public String getDtid() {
                        return dtid;
                    }

                    public void setDtid(String dtid) {
                        this.dtid = dtid;
                    }


                    /**
                     * Prints twelve of the fifteen fields, leaving out zd_lcqx, room_mian and NO.
                     * isCharge, is_vip and dtid are printed without quotes although they are
                     * Strings.
                     */
                    @Override
                    public String toString() {
                        return "CheckData{" +
                                "isCharge=" + isCharge +
                                ", menpai='" + menpai + '\'' +
                                ", yxq_start='" + yxq_start + '\'' +
                                ", yxq_end='" + yxq_end + '\'' +
                                ", time_start='" + time_start + '\'' +
                                ", time_end='" + time_end + '\'' +
                                ", yxq_week='" + yxq_week + '\'' +
                                ", call_method='" + call_method + '\'' +
                                ", is_vip=" + is_vip +
                                ", dtid=" + dtid +
                                ", lcqx='" + lcqx + '\'' +
                                ", rlcqx='" + rlcqx + '\'' +
                                '}';
                    }
                }

                /**
                 * Element of zhiwen_macs, shaped like FingerDev with zhiwen_mac in place of
                 * finger_mac. Its getter applies the same null-to-empty rule.
                 */
                public static class ZhiWenDev implements Serializable{

                    private int type;
                    private String zhiwen_mac="";
                    private String name;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public String getZhiwen_mac() {
                        return TextUtils.isEmpty(zhiwen_mac)?"":zhiwen_mac;
                    }

                    public void setZhiwen_mac(String zhiwen_mac) {
                        this.zhiwen_mac = zhiwen_mac;
                    }

                    /**
                     * Uses the label FingerDev and leaves out name. Its log lines can be told
                     * apart from FingerDev's only by the zhiwen_mac key.
                     */
                    @Override
                    public String toString() {
                        return "FingerDev{" +
                                "type=" + type +
                                ", zhiwen_mac='" + zhiwen_mac + '\'' +
                                '}';
                    }
                }

                /**
                 * Element of finger_macs. finger_mac starts as "", and getFinger_mac turns a later
                 * null back into "".
                 */
                public static class FingerDev implements Serializable {

                    private int type;
                    private String finger_mac="";
                    private String name;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public String getFinger_mac() {
                        return TextUtils.isEmpty(finger_mac)?"":finger_mac;
                    }

                    public void setFinger_mac(String finger_mac) {
                        this.finger_mac = finger_mac;
                    }

                    /**
                     * Prints type and finger_mac only; name is left out.
                     */
                    @Override
                    public String toString() {
                        return "FingerDev{" +
                                "type=" + type +
                                ", finger_mac='" + finger_mac + '\'' +
                                '}';
                    }
                }

                /**
                 * Element of zhiwen_data. type starts at 1, so an element parsed without a type
                 * key reads 1, not 0. Unlike ZhiWenDev's getter, getZhiwen_mac here has no null
                 * guard, so it returns null after setZhiwen_mac(null).
                 */
                public static class ZhiWenBean implements Serializable {

                    private int card_state;
                    private String card_id;
                    private String zw_number;
                    private String zhiwen_mac="";
                    private int reg_state;
                    private int loss_state;
                    private int del_state;
                    private int type=1;
                    /**
                     * dt_id is a String here, while Keypwd declares the same name as an int.
                     */
                    private String dt_id;

                    public String getDt_id() {
                        return dt_id;
                    }

                    public void setDt_id(String dt_id) {
                        this.dt_id = dt_id;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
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

                    public String getZw_number() {
                        return zw_number;
                    }

                    public void setZw_number(String zw_number) {
                        this.zw_number = zw_number;
                    }

                    public String getZhiwen_mac() {
                        return zhiwen_mac;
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

                    /**
                     * Labels its output FingerBean and leaves out type and dt_id, so it prints
                     * seven of the nine fields.
                     */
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
                 * Element of finger_data. It has ZhiWenBean's fields with finger_mac in place of
                 * zhiwen_mac, adds devName, name and dId, and has no dt_id. type starts at 1 and
                 * devName at "".
                 */
                public static class FingerBean implements Serializable {

                    private int card_state;
                    private String card_id;
                    private String zw_number;
                    private String finger_mac="";
                    private int reg_state;
                    private int loss_state;
                    private int del_state;
                    private int type=1;
                    private String devName="";
                    private String name;
                    private String dId;

                    public String getDevName() {
                        return devName;
                    }

                    public void setDevName(String devName) {
                        this.devName = devName;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    /**
                     * getdId and setdId keep the field name dId as it stands, and Gson keys the
                     * value by dId.
                     */
                    public String getdId() {
                        return dId;
                    }

                    public void setdId(String dId) {
                        this.dId = dId;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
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

                    public String getZw_number() {
                        return zw_number;
                    }

                    public void setZw_number(String zw_number) {
                        this.zw_number = zw_number;
                    }

                    /**
                     * Returns "" for null or empty input, and the stored value otherwise.
                     */
                    public String getFinger_mac() {
                        return TextUtils.isEmpty(finger_mac)?"":finger_mac;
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
                     * Prints seven of the eleven fields, leaving out type, devName, name and dId.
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
                 * Element of door_list, holding one door's MACs, face IPs and per-credential
                 * states. Unlike DoorKeypwd, reg_state and type are Strings here, so a type must
                 * be compared as text, for example "10" rather than 10.
                 */
                public static class DoorListBean implements Serializable {

                    private String reg_state;
                    private String door_mac="";
                    private String zhiwen_mac="";
                    private String dId;
                    private String door_name="";
                    private String type;//10 梯口机   20 围墙机
                    private String finger_mac="";
                    /**
                     * finger_state and zhiwen_state are ints, while cface_state and uface_state
                     * are Strings defaulting to "". The four states are therefore not read or
                     * compared the same way.
                     */
                    private int finger_state;
                    private int zhiwen_state;
                    private int doorNumber;
                    /**
                     * The face IPs and face states default to "". Their getters return the field
                     * as stored, so they return null only after a setter has been given null.
                     */
                    private String CFaceIP="";
                    private String UFaceIP="";
                    private String cface_state="";
                    private String uface_state="";

                    public String getCFaceIP() {
                        return CFaceIP;
                    }

                    public void setCFaceIP(String CFaceIP) {
                        this.CFaceIP = CFaceIP;
                    }

                    public String getUFaceIP() {
                        return UFaceIP;
                    }

                    public void setUFaceIP(String UFaceIP) {
                        this.UFaceIP = UFaceIP;
                    }

                    public String getCface_state() {
                        return cface_state;
                    }

                    public void setCface_state(String cface_state) {
                        this.cface_state = cface_state;
                    }

                    public String getUface_state() {
                        return uface_state;
                    }

                    public void setUface_state(String uface_state) {
                        this.uface_state = uface_state;
                    }

                    public int getDoorNumber() {
                        return doorNumber;
                    }

                    public void setDoorNumber(int doorNumber) {
                        this.doorNumber = doorNumber;
                    }

                    /**
                     * In this class only getFinger_mac and getDoor_mac apply the null-to-empty
                     * rule; getZhiwen_mac returns its field unguarded.
                     */
                    public String getFinger_mac() {
                        return TextUtils.isEmpty(finger_mac)?"":finger_mac;
                    }

                    public String getZhiwen_mac() {
                        return zhiwen_mac;
                    }

                    public void setZhiwen_mac(String zhiwen_mac) {
                        this.zhiwen_mac = zhiwen_mac;
                    }

                    public int getZhiwen_state() {
                        return zhiwen_state;
                    }

                    public void setZhiwen_state(int zhiwen_state) {
                        this.zhiwen_state = zhiwen_state;
                    }

                    public void setFinger_mac(String finger_mac) {
                        this.finger_mac = finger_mac;
                    }

                    public int getFinger_state() {
                        return finger_state;
                    }

                    public void setFinger_state(int finger_state) {
                        this.finger_state = finger_state;
                    }

                    /**
                     * Prints seven fields, quoting finger_state even though it is an int; the
                     * zhiwen, doorNumber and face fields are left out. Example: door_mac "M", type
                     * "20" and finger_state 1 give DoorListBean{door_mac='M', dId='null',
                     * door_name='', reg_state='null', type='20', finger_mac='', finger_state='1'}.
                     */
                    @Override
                    public String toString() {
                        return "DoorListBean{" +
                                "door_mac='" + door_mac + '\'' +
                                ", dId='" + dId + '\'' +
                                ", door_name='" + door_name + '\'' +
                                ", reg_state='" + reg_state + '\'' +
                                ", type='" + type + '\'' +
                                ", finger_mac='" + finger_mac + '\'' +
                                ", finger_state='" + finger_state + '\'' +
                                '}';
                    }

                    public String getReg_state() {
                        return reg_state;
                    }

                    public void setReg_state(String reg_state) {
                        this.reg_state = reg_state;
                    }

                    public String getDoor_mac() {
                        return TextUtils.isEmpty(door_mac)?"":door_mac;
                    }

                    public void setDoor_mac(String door_mac) {
                        this.door_mac = door_mac;
                    }

                    public String getdId() {
                        return dId;
                    }

                    public void setdId(String dId) {
                        this.dId = dId;
                    }

                    public String getDoor_name() {
                        return door_name;
                    }

                    public void setDoor_name(String door_name) {
                        this.door_name = door_name;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                }

                /**
                 * Element of face_data, with every state and card field a String. dt_mac_id starts
                 * as "" and its getter maps a later null back to "". face_ip has no initializer
                 * and can be null.
                 */
                public static class FaceInfoBean implements Serializable {

                    private String reg_state;
                    private String loss_state;
                    private String del_state;
                    private String dt_mac_id="";
                    private String face_ip;
                    private String card_id;
                    private String card_state;

                    public String getFace_ip() {
                        return face_ip;
                    }

                    public void setFace_ip(String face_ip) {
                        this.face_ip = face_ip;
                    }

                    public String getDt_mac_id() {
                        return TextUtils.isEmpty(dt_mac_id)?"":dt_mac_id;
                    }

                    public void setDt_mac_id(String dt_mac_id) {
                        this.dt_mac_id = dt_mac_id;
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
                     * Prints six of the seven fields; face_ip is left out.
                     */
                    @Override
                    public String toString() {
                        return "FaceInfoBean{" +
                                "reg_state='" + reg_state + '\'' +
                                ", loss_state='" + loss_state + '\'' +
                                ", del_state='" + del_state + '\'' +
                                ", dt_mac_id='" + dt_mac_id + '\'' +
                                ", card_id='" + card_id + '\'' +
                                ", card_state='" + card_state + '\'' +
                                '}';
                    }
                }

                /**
                 * Element of both card_info and blue_card. dt_id is its only int, and its state
                 * fields are Strings, unlike the int states in Keypwd. dt_name and dt_mac start as
                 * "".
                 */
                public static class CardInfoBean implements Serializable {
                    private String dt_name="";
                    private String card_id;
                    private String dt_number;
                    private String card_state;
                    private int dt_id;
                    private String reg_state;
                    private String loss_state;
                    private String del_state;
                    private String dt_mac="";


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

                    public int getDt_id() {
                        return dt_id;
                    }

                    public void setDt_id(int dt_id) {
                        this.dt_id = dt_id;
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
                     * TextUtils.isEmpty guard: null or "" gives "", so a card entry without a MAC
                     * yields "" rather than null. getDt_name has no such guard.
                     */
                    public String getDt_mac() {
                        return TextUtils.isEmpty(dt_mac)?"":dt_mac;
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

                    /**
                     * Prints eight of the nine fields, leaving out card_id; dt_number, card_state
                     * and dt_id appear without quotes. Example: dt_id 5 with other defaults gives
                     * CardInfoBean{reg_state='null', loss_state='null', del_state='null',
                     * dt_mac='', dt_name='', dt_number=null, card_state=null, dt_id=5}.
                     */
                    @Override
                    public String toString() {
                        return "CardInfoBean{" +
                                "reg_state='" + reg_state + '\'' +
                                ", loss_state='" + loss_state + '\'' +
                                ", del_state='" + del_state + '\'' +
                                ", dt_mac='" + dt_mac + '\'' +
                                ", dt_name='" + dt_name + '\'' +
                                ", dt_number=" + dt_number +
                                ", card_state=" + card_state +
                                ", dt_id=" + dt_id +
                                '}';
                    }
                }

            }


        }
    }
}
