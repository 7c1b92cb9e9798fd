/*
 * Wraps one LiteOrm instance over the local elevator.db database and exposes save, query, update
 * and delete calls for each stored entity. These cover user info, sync time, QR elevator records,
 * tokens, card-state changes, elevator members, fingerprint states, temporary door codes,
 * sections, per-community function lists and the common list. Apart from the LiteOrm handle and
 * one reused LastGetTime object, the helper holds no state. saveUserInfo also records the sync
 * time in LastGetTime, and clearALL empties every one of these tables and then recreates the
 * database file.
 */
package com.norrano.elevator.model.db;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.ApplyTable;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.community.MyCommonListBean;
import com.norrano.elevator.model.bean.main.FingerBean;
import com.norrano.elevator.model.bean.main.LastGetTime;
import com.norrano.elevator.model.bean.main.OpenDoorTempRecordEntity;
import com.norrano.elevator.model.bean.main.SectionBean;
import com.norrano.elevator.model.bean.main.YzxTokenEntity;
import com.norrano.elevator.model.bean.my.CashElevatorRecord;
import com.norrano.elevator.model.bean.my.UpdateCardState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LiteOrmHelper {
    private static final String DB_NAME = "elevator.db";

    private LiteOrm mLiteOrm;
    /**
     * Created lazily on the first saveUserInfo call and reused by every later call; only its time
     * is overwritten each time.
     */
    private LastGetTime lLastGetTime;

    /**
     * Each helper opens elevator.db here, and every method below goes through the resulting
     * mLiteOrm.
     */
    public LiteOrmHelper(Context context) {
        DataBaseConfig config = new DataBaseConfig(context, DB_NAME);
        config.debugged = true;
        // Schema version 2 with no update listener, so a version change runs no custom migration
        // code from here.
        config.dbVersion = 2;
        config.onUpdateListener = null;

        // newSingleInstance gives LiteOrm's single (non-cascade) mode, in which each entity is
        // saved as its own table row.
        mLiteOrm = LiteOrm.newSingleInstance(config);

        // Turns on LiteOrm's debug logging, as the debugged flag in the config above also does.
        mLiteOrm.setDebugged(true);
    }

    public ArrayList<UserInfoBean> getUserInfo() {
        return mLiteOrm.query(UserInfoBean.class);
    }


    public long saveUserInfo(UserInfoBean bean) {
        // Clearing the table first means that, among the writes in this class, at most one
        // LastGetTime row exists, so getLastToNetTime returns only the latest stamp.
        mLiteOrm.deleteAll(LastGetTime.class);
        if (lLastGetTime == null) {
            lLastGetTime = new LastGetTime();
        }

        // Minute precision: two saves within the same minute store identical text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        lLastGetTime.setLastTime(TimeUtils.getNowString(format));
        mLiteOrm.save(lLastGetTime);
        // The user bean is saved after the time stamp, so the stamp is written even if this save
        // fails.
        return mLiteOrm.save(bean);
    }

    //查询上次和网络同步的时间
    public ArrayList<LastGetTime> getLastToNetTime() {
        return mLiteOrm.query(LastGetTime.class);
    }

    //保存扫码开电梯的记录
    public long saveCashElevatorRecord(CashElevatorRecord record) {
        return mLiteOrm.save(record);
    }

    //保存盈SDK需要的token
    public long saveYzxTokenEntity(YzxTokenEntity record) {
        return mLiteOrm.save(record);
    }


    public long saveUpdateCardState(UpdateCardState state) {
        return mLiteOrm.save(state);
    }

    public ArrayList<UpdateCardState> getUpdateCard() {
        return mLiteOrm.query(UpdateCardState.class);
    }

    public ArrayList<YzxTokenEntity> getYzxTokenEntity() {
        return mLiteOrm.query(YzxTokenEntity.class);
    }

    public long deleteUpdateCardState(UpdateCardState state) {
        return mLiteOrm.delete(state);
    }

    public long deleteUserInfo() {
        return mLiteOrm.deleteAll(UserInfoBean.class);

    }

    public long deleteYzxTokenEntity() {
        return mLiteOrm.deleteAll(YzxTokenEntity.class);

    }

    public long deleteElevatorRecore() {
        return mLiteOrm.deleteAll(CashElevatorRecord.class);
    }


    public long saveElevatorInfo(EelevatorMemeberBean bean) {
        return mLiteOrm.save(bean);
    }

    //获取电梯在线信息
    public ArrayList<EelevatorMemeberBean> getElevatorInfo() {
        return mLiteOrm.query(EelevatorMemeberBean.class);
    }

    public ArrayList<CashElevatorRecord> getCashElevatorRecord() {
        return mLiteOrm.query(CashElevatorRecord.class);
    }

    //查询开电梯日志
    public ArrayList<CashElevatorRecord> getCashElevatorRecordByElevatorId(String elevatorId) {

        // Returns every stored record whose elevatorId column equals the argument.
        QueryBuilder<CashElevatorRecord> builder = new QueryBuilder<>(CashElevatorRecord.class)
                .whereEquals("elevatorId", elevatorId);

        return mLiteOrm.query(builder);
    }

    //更新扫码开电梯记录
    public long updateCashElevatorRecord(String elevatorId, CashElevatorRecord record) {
        // Delete-then-save replaces all stored records for elevatorId with the one given; if the
        // save fails after the delete, no record remains for that id.
        mLiteOrm.delete(WhereBuilder
                .create(CashElevatorRecord.class)
                .equals("elevatorId", elevatorId));
        return mLiteOrm.save(record);
    }

    public long deleteCashElevatorRecord(String elevatorId) {

        return mLiteOrm.delete(WhereBuilder
                .create(CashElevatorRecord.class)
                .equals("elevatorId", elevatorId));
    }


    public long deleteElevatorInfo() {
        return mLiteOrm.deleteAll(EelevatorMemeberBean.class);

    }

    /**
     * Each table is emptied first. Then deleteDatabase removes the file and openOrCreateDatabase
     * opens a fresh, empty one, so mLiteOrm is still usable after the call.
     */
    public void clearALL() {
        deleteElevatorInfo();
        deleteUserInfo();
        deleteSectionList();
        deleteOpenDoorTempRecord();
        deleteElevatorRecore();
        deleteYzxTokenEntity();
        delCommonList();
        deleteApplyTableList();
        // delete with a class argument removes every row of that table, like deleteAll.
        mLiteOrm.delete(FingerBean.class);
        mLiteOrm.delete(UpdateCardState.class);
        mLiteOrm.delete(LastGetTime.class);
        mLiteOrm.deleteDatabase();
        mLiteOrm.openOrCreateDatabase();
    }

    public long saveFingerStateList(FingerBean bean) {
        return mLiteOrm.save(bean);
    }

    public long deleteFingerState(FingerBean bean) {
        return mLiteOrm.delete(bean);
    }

    public List<FingerBean> getFingerStateList() {
        return mLiteOrm.query(FingerBean.class);
    }

    public long saveOpenDoorTempRecord(OpenDoorTempRecordEntity record) {
        return mLiteOrm.save(record);
    }

    //根据社区查询查询临时开门二维码记录
    public ArrayList<OpenDoorTempRecordEntity> getOpenDoorTempRecord(String cellId) {
        return mLiteOrm.query(new QueryBuilder(OpenDoorTempRecordEntity.class)
                .whereEquals("cellId", cellId));
    }

    //删除全部查询临时开门二维码记录
    public long deleteOpenDoorTempRecord() {
        // This overload clears the whole table; the String overload below removes only rows whose
        // falseMacName matches.
        return mLiteOrm.delete(OpenDoorTempRecordEntity.class);
    }

    //删除查询临时开门二维码记录
    public long deleteOpenDoorTempRecord(String falseMacName) {
        return mLiteOrm.delete(WhereBuilder.create(OpenDoorTempRecordEntity.class).equals("falseMacName", falseMacName));
    }

    public List<SectionBean> getSectionList() {
        return mLiteOrm.query(SectionBean.class);
    }

    public long deleteSectionList() {
        return mLiteOrm.delete(SectionBean.class);
    }

    public long saveSectionList(List<SectionBean> noteList) {
        return mLiteOrm.save(noteList);
    }

    //获取选中的小区功能列表
    public List<ApplyTable> getMyFuncList(String xiaoQuId) {
        // Returns only the community's rows with isFun true, sorted by num from smallest to
        // largest. getApplyTableList below returns the same community's rows without the isFun
        // filter or the ordering.
        return mLiteOrm.query(new QueryBuilder<>(ApplyTable.class).whereEquals("xiaoqu_id", xiaoQuId)
                .whereAppendAnd().whereEquals("isFun", true).appendOrderAscBy("num"));
    }


    //根据小区查询功能
    public List<ApplyTable> getApplyTableList(String xiaoQuId) {
        return mLiteOrm.query(new QueryBuilder<>(ApplyTable.class).whereEquals("xiaoqu_id", xiaoQuId));
    }

    public long deleteApplyTableList() {
        return mLiteOrm.delete(ApplyTable.class);
    }

    public long saveApplyTableList(List<ApplyTable> noteList) {
        return mLiteOrm.save(noteList);
    }

    public long updateApplyTableList(List<ApplyTable> noteList) {
        return mLiteOrm.update(noteList);
    }

    public long updateApplyTable(ApplyTable applyTable) {
        return mLiteOrm.update(applyTable);
    }


    //保存 常用功能列表
    public long saveCommonList(List<MyCommonListBean.InfoBean> noteList) {
        return mLiteOrm.save(noteList);
    }

    //获取 常用功能列表
    public List<MyCommonListBean.InfoBean> getCommonList() {
        return mLiteOrm.query(MyCommonListBean.InfoBean.class);
    }

    //删除 常用功能列表
    public long delCommonList() {
        return mLiteOrm.delete(MyCommonListBean.InfoBean.class);
    }


}
