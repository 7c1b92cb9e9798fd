/*
 * Keeps the app's settings and local sync records in one named SPUtils store, which the
 * constructor opens, with a getter and setter per key. Simple values fall back to an empty string,
 * false, or a fixed default when nothing is stored. Several keys hold comma-separated lists that
 * the setters grow by appending, and an empty argument resets such a list to empty. Check methods
 * read those lists back to decide whether per-unit records are all gone, and removeRecord builds a
 * shorter list for the caller to store.
 */
package com.norrano.elevator.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.util.Objects;

public class SpUtilsHelper {

    /**
     * Set once by the constructor, and every accessor goes through it.
     */
    SPUtils mSPUtils;

    /**
     * These preference keys name stored data; renaming a value leaves data saved earlier under the
     * old key unreachable.
     */
    public static final String USER_ACCESS_TOKEN="user_access_token";

    public static final String IS_SHOW_AD="is_show_ad";

    public static final String IS_SHOW_AD_LOCATION="is_show_ad_location";

    public static final String REGISTER_STATE="register_status";

    public static final String CELL_INFO="cellID";

    public static final String MENPAI_INFO="menpai";

    public static final String COMMUNITY_GUID="communityGuid";

    public static final String MY_GUID="MyGuid";

    public static final String USER_NAME="user_name";

    public static final String USER_PSW="user_psw";

    public static final String AUTO_WARK="autoWark";

    public static final String HAS_UNREAD_MSG="hasUnreadMsg";

    public static final String GOIN_TYPE="goin_type";

    /**
     * These are values stored under GOIN_TYPE, not keys.
     */
    public static final String GOIN_TYPE_LOGIN="login";

    public static final String GOIN_TYPE_LOGINED="logined";

    public static final String PHONE_MAC="phone_ma";

    public static final String TO_KEN="toKen";

    public static final String IMEI="imei";

    public static final String SYNC_FACE_ID="sync_face_id";
    public static final String DEL_SYNC_FACE_ID="del_sync_face_id";

    public static final String USER_CARD_UNIT_ID="user_card_unit_id";

    public static final String DEL_USER_CARD_ID="del_user_card_id";

    public static final String DEL_USER_ROOM_ID="del_user_room_id";

    public static final String AUTO_OPEN_DOOR="auto_open_door";

    public static final String BLUE_SHAKE="blue_shake";

    public static final String KEY_OPEN_DOOR="key_open_door";

    public static final String BLUE_DIS_RSSI="blue_dis_rssi";

    public static final String BLUE_OPEN="blue_open";

    public static final String EWM_OPEN="ewm_open";
    public static final String FKEWM_OPEN="fkewm_open";
    public static final String FKMM_OPEN="fkmm_open";

    public static final String TRUE_NAME="true_name";

    public static final String FIRST_OPEN="FirstOpen";

    public static final String AGREE_PROTOCOL="agreeProtocol";

    public static final String AUTO_SELECT_LC="auto_select_lc";

    public static final String AUTO_LCQX="auto_lcqx";

    public static final String SWITCH_LANGUAGE="switch_language";

    public static final String SWITCH_NOTIFY_MANAGER="switch_notify_manager";

    /**
     * Opens the store named mySP, so every instance reads and writes the same contents, and
     * clearAll on one instance empties the store for all of them.
     */
    public SpUtilsHelper(){
        mSPUtils=SPUtils.getInstance("mySP");
    }

    public String getUserAccessToken(){
        return mSPUtils.getString(USER_ACCESS_TOKEN,"");
    }

    public void setUserAccessToken(String access_token){
        mSPUtils.put(USER_ACCESS_TOKEN,access_token);
    }

    public  boolean isShowAd(){
        return mSPUtils.getBoolean(IS_SHOW_AD,true);
    }

    public void setShowAd(boolean isShow){
        mSPUtils.put(IS_SHOW_AD,isShow);
    }

    public  String getShowADLocation(){
        return mSPUtils.getString(IS_SHOW_AD_LOCATION,"");
    }

    public void setShowADLocation(String isShow){
        mSPUtils.put(IS_SHOW_AD_LOCATION,isShow);
    }

    public String getRegisterState(){
        return  mSPUtils.getString(REGISTER_STATE,"");
    }

    public void setRegisterState(String state){
        mSPUtils.put(REGISTER_STATE,state);
    }

    public String getCellInfo(){
        return mSPUtils.getString(CELL_INFO,"");
    }

    public String getMenpaiInfo(){
        return mSPUtils.getString(MENPAI_INFO,"");
    }

    public void setCommunityGuid(String guid){
         mSPUtils.put(COMMUNITY_GUID,guid);
    }

    public String getCommunityGuid(){
        return mSPUtils.getString(COMMUNITY_GUID,"");
    }

    public void setMyGuid(String guid){
        mSPUtils.put(MY_GUID,guid);
    }

    public String getMyGuid(){
        return mSPUtils.getString(MY_GUID,"");
    }

    public String getIMEI(){
        return mSPUtils.getString(IMEI,"");
    }

    public void setIMEI(String imei){
        mSPUtils.put(IMEI,imei);
    }

    public String getPHONE_MAC(){
        return mSPUtils.getString(PHONE_MAC,"");
    }

    public void setPHONE_MAC(String mac){
        mSPUtils.put(PHONE_MAC,mac);
    }

    public void setMenpaiInfo(String mac){
        mSPUtils.put(MENPAI_INFO,mac);
    }

    public void setCellInfo(String cell){
        mSPUtils.put(CELL_INFO,cell);
    }

    public void setUserName(String mac){
        mSPUtils.put(USER_NAME,mac);
    }

    public String getUserName(){
        return mSPUtils.getString(USER_NAME,"");
    }

    public void setTrueName(String name){
        mSPUtils.put(TRUE_NAME,name);
    }

    public String getTrueName(){
        return mSPUtils.getString(TRUE_NAME,"");
    }

    public void setUserPsw(String mac){
        mSPUtils.put(USER_PSW,mac);
    }

    public String getUserPsw(){
        return mSPUtils.getString(USER_PSW,"");
    }

    public void setAutoWark(boolean needwark){
        mSPUtils.put(AUTO_WARK,needwark);
    }

    public boolean getAutoWark(){
        return mSPUtils.getBoolean(AUTO_WARK,false);
    }

    public void setHasUnreadMsg(String needwark){
        mSPUtils.put(HAS_UNREAD_MSG,needwark);
    }

    public String getHasUnreadMsg(){
        return mSPUtils.getString(HAS_UNREAD_MSG,"");
    }

    public String getGoinType(){
        return mSPUtils.getString(GOIN_TYPE,"");
    }

    public void setGoinType(String goinType){
        mSPUtils.put(GOIN_TYPE,goinType);
    }

    /**
     * Wipes every key in the store, including the comma lists and the per-cell keys built from
     * cellPid.
     */
    public void clearAll() {
        mSPUtils.clear();
    }

    public  void setToken(String token){
        mSPUtils.put(TO_KEN,token);
    }

    public String getToken(){
        return mSPUtils.getString(TO_KEN,"");
    }

    public String getSyncFaceDtId(){
        return mSPUtils.getString(SYNC_FACE_ID,"");
    }

    /**
     * Adds one id to the comma list under SYNC_FACE_ID and skips it when an equal entry is already
     * there; a null or empty id clears the list instead. Example: with 3,7 stored, adding 7 leaves
     * 3,7 and adding 9 gives 3,7,9.
     */
    public void setSyncFaceDtId(String SyncFaceDtId) {
        if (TextUtils.isEmpty(SyncFaceDtId)){
            mSPUtils.put(SYNC_FACE_ID,"");
        }else {
            String saveStr=getSyncFaceDtId();
            if (TextUtils.isEmpty(saveStr)){
                mSPUtils.put(SYNC_FACE_ID,SyncFaceDtId);
            }else {
                // Matching compares whole entries after the split, so 7 does not match 17.
                String strs[]=saveStr.split(",");
                boolean isfind=false;
                for (String str:strs){
                    if (str.equals(SyncFaceDtId)){
                        isfind=true;
                        break;
                    }
                }
                if (!isfind){
                    mSPUtils.put(SYNC_FACE_ID,saveStr+","+SyncFaceDtId);
                }
            }
        }
    }

    public String getDelSyncFaceDtId(){
        return mSPUtils.getString(DEL_SYNC_FACE_ID,"");
    }

    /**
     * Follows the same append-without-duplicates rule as setSyncFaceDtId, on the DEL_SYNC_FACE_ID
     * list.
     */
    public void setDelSyncFaceDtId(String SyncFaceDtId) {
        if (TextUtils.isEmpty(SyncFaceDtId)){
            mSPUtils.put(DEL_SYNC_FACE_ID,"");
        }else {
            String saveStr=getDelSyncFaceDtId();
            if (TextUtils.isEmpty(saveStr)){
                mSPUtils.put(DEL_SYNC_FACE_ID,SyncFaceDtId);
            }else {
                String strs[]=saveStr.split(",");
                boolean isfind=false;
                for (String str:strs){
                    if (str.equals(SyncFaceDtId)){
                        isfind=true;
                        break;
                    }
                }
                if (!isfind){
                    mSPUtils.put(DEL_SYNC_FACE_ID,saveStr+","+SyncFaceDtId);
                }
            }
        }
    }

    /**
     * The key is cellPid followed by face, so each cellPid has its own list; a null cellPid gives
     * the key nullface.
     */
    public String getFaceStateId(String cellPid){
        return mSPUtils.getString(cellPid+"face","");
    }

    /**
     * Unlike setSyncFaceDtId, this appends without a duplicate check, so repeated calls store the
     * id again; for example, 5 then 5 gives 5,5.
     */
    public void setSyncFaceStateId(String cellPid,String SyncFaceDtId) {
        if (TextUtils.isEmpty(SyncFaceDtId)){
            mSPUtils.put(cellPid+"face","");
        }else {
            String saveStr=getFaceStateId(cellPid);
            if (TextUtils.isEmpty(saveStr)){
                mSPUtils.put(cellPid+"face",SyncFaceDtId);
            }else {
                mSPUtils.put(cellPid+"face",saveStr+","+SyncFaceDtId);
            }
        }
    }

    public String getDelFaceStateId(String cellPid){
        return mSPUtils.getString(cellPid+"delface","");
    }

    /**
     * Uses the same unchecked append on the cellPid+delface key, which isAllFaceStateCleared reads
     * when del is true.
     */
    public void setDelSyncFaceStateId(String cellPid,String SyncFaceDtId) {
        if (TextUtils.isEmpty(SyncFaceDtId)){
            mSPUtils.put(cellPid+"delface","");
        }else {
            String saveStr=getDelFaceStateId(cellPid);
            if (TextUtils.isEmpty(saveStr)){
                mSPUtils.put(cellPid+"delface",SyncFaceDtId);
            }else {
                mSPUtils.put(cellPid+"delface",saveStr+","+SyncFaceDtId);
            }
        }
    }

    public  String getCardUnitId(){
        return mSPUtils.getString(USER_CARD_UNIT_ID,"");
    }

    /**
     * Adds a card unit id to USER_CARD_UNIT_ID without duplicates. isAllCardUnitCleared later uses
     * each entry as a key passed to getDownUserCardId.
     */
    public void saveCardUnit(String cardUnitId) {
        if (TextUtils.isEmpty(cardUnitId)){
            mSPUtils.put(USER_CARD_UNIT_ID,"");
        }else {
            String saveStr=getCardUnitId();
            if (TextUtils.isEmpty(saveStr)){
                mSPUtils.put(USER_CARD_UNIT_ID,cardUnitId);
            }else {
                String strs[]=saveStr.split(",");
                boolean isfind=false;
                for (String str:strs){
                    if (str.equals(cardUnitId)){
                        isfind=true;
                        break;
                    }
                }
                if (!isfind){
                    mSPUtils.put(USER_CARD_UNIT_ID,saveStr+","+cardUnitId);
                }
            }
        }
    }

    public  String getDelUserCardId(){
        return mSPUtils.getString(DEL_USER_CARD_ID,"");
    }

    /**
     * Appends to DEL_USER_CARD_ID with no duplicate check; empty input clears it.
     */
    public void saveDelUserCardId(String cardUnitId) {
        if (TextUtils.isEmpty(cardUnitId)){
            mSPUtils.put(DEL_USER_CARD_ID,"");
        }else {
            String saveStr=getDelUserCardId();
            if (TextUtils.isEmpty(saveStr)){
                mSPUtils.put(DEL_USER_CARD_ID,cardUnitId);
            }else {
                mSPUtils.put(DEL_USER_CARD_ID,saveStr+","+cardUnitId);
            }
        }
    }

    public  String getDelUserRoomId(){
        return mSPUtils.getString(DEL_USER_ROOM_ID,"");
    }

    /**
     * Appends to DEL_USER_ROOM_ID the same unchecked way.
     */
    public void saveDelUserRoomId(String cardUnitId) {
        if (TextUtils.isEmpty(cardUnitId)){
            mSPUtils.put(DEL_USER_ROOM_ID,"");
        }else {
            String saveStr=getDelUserRoomId();
            if (TextUtils.isEmpty(saveStr)){
                mSPUtils.put(DEL_USER_ROOM_ID,cardUnitId);
            }else {
                mSPUtils.put(DEL_USER_ROOM_ID,saveStr+","+cardUnitId);
            }
        }
    }


    /**
     * name is used directly as the key, so these entries share the key space with the fixed
     * constants.
     */
    public  String getDownUserCardId(String name){
        return mSPUtils.getString(name,"");
    }

    /**
     * Appends the entry unit:cardUnitId to the list under key name. An empty cardUnitId clears
     * that key whatever unit is, because value becomes empty. Example: unit 2 with card 8 on an
     * empty key stores 2:8, and a second call with 3 and 9 gives 2:8,3:9.
     */
    public void saveDownUserCardId(String name,String unit,String cardUnitId) {
        String value=unit+":"+cardUnitId;
        if (TextUtils.isEmpty(cardUnitId)){
            value="";
        }
        if (TextUtils.isEmpty(value)){
            mSPUtils.put(name,"");
        }else {
            String saveStr=getDownUserCardId(name);
            if (TextUtils.isEmpty(saveStr)){
                mSPUtils.put(name,value);
            }else {
                mSPUtils.put(name,saveStr+","+value);
            }
        }
    }

    public boolean isAutoOpenDoor(){
        return mSPUtils.getBoolean(AUTO_OPEN_DOOR,false);
    }

    public void openAutoOpenDoor(){
        mSPUtils.put(AUTO_OPEN_DOOR,true);
    }

    public void closeAutoOpenDoor(){
        mSPUtils.put(AUTO_OPEN_DOOR,false);
    }

    public boolean isBlueShake(){
        return mSPUtils.getBoolean(BLUE_SHAKE,true);
    }

    public void openBlueShake(){
        mSPUtils.put(BLUE_SHAKE,true);
    }

    public void closeBlueShake(){
        mSPUtils.put(BLUE_SHAKE,false);
    }

    public boolean isKeyOpenDoor(){
        return mSPUtils.getBoolean(KEY_OPEN_DOOR,true);
    }

    public void openKeyOpenDoor(){
        mSPUtils.put(KEY_OPEN_DOOR,true);
    }

    public void closeKeyOpenDoor(){
        mSPUtils.put(KEY_OPEN_DOOR,false);
    }

    public void setDisByRssi(int rssi){
        mSPUtils.put(BLUE_DIS_RSSI,rssi);
    }

    public int getDisByRssi(){
        // Returns 50 when no distance value has been saved.
        return mSPUtils.getInt(BLUE_DIS_RSSI,50);
    }

    /**
     * Despite the is prefix, this overload stores the flag; the no-argument overload reads it.
     */
    public void isOpenBlue(boolean isO){
        mSPUtils.put(BLUE_OPEN,isO);
    }

    public boolean isOpenBlue(){
        return mSPUtils.getBoolean(BLUE_OPEN,false);
    }

    public void isOpenEWM(boolean isO){
        mSPUtils.put(EWM_OPEN,isO);
    }

    public boolean isOpenEWM(){
        return mSPUtils.getBoolean(EWM_OPEN,false);
    }

    public void isOpenFKEWM(boolean isO){
        mSPUtils.put(FKEWM_OPEN,isO);
    }

    public boolean isOpenFKEWM(){
        return mSPUtils.getBoolean(FKEWM_OPEN,false);
    }

    public void isOpenFKMM(boolean isO){
        mSPUtils.put(FKMM_OPEN,isO);
    }

    public boolean isOpenFKMM(){
        return mSPUtils.getBoolean(FKMM_OPEN,false);
    }

    public boolean isFirstOpen(){
        // Returns true until setFirstOpen stores 1; TextUtils.isEmpty also covers an absent key.
        return TextUtils.isEmpty(mSPUtils.getString(FIRST_OPEN));
    }

    public void setFirstOpen(){
        mSPUtils.put(FIRST_OPEN,"1");
    }

    public void setAgreeProtocol(boolean agree){
        // The flag is stored as the string 1 or 0 rather than a boolean, so the getter compares
        // text.
        mSPUtils.put(AGREE_PROTOCOL,agree?"1":"0");
    }

    public boolean getAgreeProtocol(){
       // Objects.equals tolerates a null read, so anything other than the exact string 1 counts as
       // not agreed.
       return Objects.equals(mSPUtils.getString(AGREE_PROTOCOL), "1");
    }

    public boolean isAutoSelectLc(){
        return mSPUtils.getBoolean(AUTO_SELECT_LC,false);
    }

    public void openAutoSelectLc(){
        mSPUtils.put(AUTO_SELECT_LC,true);
    }

    public void closeAutoSelectLc(){
        mSPUtils.put(AUTO_SELECT_LC,false);
    }

    /**
     * The key joins AUTO_LCQX with the current cell and menpai values, so each cell and menpai
     * pair has its own value. Changing either one through setCellInfo or setMenpaiInfo switches
     * which value is read and written, and with both empty the key is just auto_lcqx.
     */
    public String getAutoLcQx(){
        return mSPUtils.getString(AUTO_LCQX+getCellInfo()+getMenpaiInfo(),"");
    }

    public void setAutoLcQx(String qx){
        mSPUtils.put(AUTO_LCQX+getCellInfo()+getMenpaiInfo(),qx);
    }

    public String getSwitchLanguage(){
        return mSPUtils.getString(SWITCH_LANGUAGE,"");
    }

    public void setSwitchLanguage(String sl){
        mSPUtils.put(SWITCH_LANGUAGE,sl);
    }

    public String getSwitchNotifyManager(){
        return mSPUtils.getString(SWITCH_NOTIFY_MANAGER,"");
    }

    public void setSwitchNotifyManager(String sl){
        mSPUtils.put(SWITCH_NOTIFY_MANAGER,sl);
    }

    /**
     * Returns true when every comma-separated id in dtIdStr has an empty face list, or an empty
     * delface list when del is true; an empty dtIdStr counts as cleared. It stops at the first
     * non-empty list. Example: for ids 1,2 where only 2face holds 9, the result is false.
     */
    public boolean isAllFaceStateCleared(String dtIdStr, boolean del) {
        if (TextUtils.isEmpty(dtIdStr)) {
            return true;
        }
        for (String macId : dtIdStr.split(",")) {
            if (!TextUtils.isEmpty(del ? getDelFaceStateId(macId) : getFaceStateId(macId))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up each entry of the card unit list as a key of its own through getDownUserCardId. The
     * units count as cleared only when every such key is empty, and an empty list counts as
     * cleared.
     */
    public boolean isAllCardUnitCleared() {
        String unitStr = getCardUnitId();
        if (TextUtils.isEmpty(unitStr)) {
            return true;
        }
        for (String unit : unitStr.split(",")) {
            if (!TextUtils.isEmpty(getDownUserCardId(unit))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new list from records, dropping every entry equal to record and every empty entry
     * while keeping the order. It only returns the result and stores nothing, and records must not
     * be null. Example: a,,b,a minus a gives b.
     */
    public String removeRecord(String records, String record) {
        StringBuilder rest = new StringBuilder();
        for (String r : records.split(",")) {
            if (!TextUtils.isEmpty(r) && !r.equals(record)) {
                // Commas go only between kept entries, so the result never has a leading or
                // trailing comma.
                if (rest.length() > 0) {
                    rest.append(",");
                }
                rest.append(r);
            }
        }
        return rest.toString();
    }
}
