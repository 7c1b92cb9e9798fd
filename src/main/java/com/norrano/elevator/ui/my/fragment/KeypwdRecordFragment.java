/*
 * Shows a paged list of elevator records for the user's current cell, filtered by a year and month
 * the user picks. A tap on the date view clears the list and opens a month picker. Picking a month
 * stores the year and month, resets the page to 0 and requests it. Pulling at the top clears the
 * adapter and reloads page 0; pulling at the bottom requests the next page. Every reply goes
 * through showRecord, so the shared fields year, month and page decide what each request asks for
 * and how results pile up.
 */
package com.norrano.elevator.ui.my.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.di.component.AppComponent;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.my.MyElevatorRecord;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.ui.my.adapter.MyElevatorRecordAdapter;
import com.norrano.elevator.util.AdvanceDecoration;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;

import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

/**
 * 密钥记录
 */

public class KeypwdRecordFragment extends SimpleFragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Filled from the layout by KeypwdRecordFragment_ViewBinding and set back to null by its
     * unbind, so they are only usable while the view is bound.
     */
    RecyclerView rvList;
    SwipyRefreshLayout mSrlRefresh;
    TextView tvDataContent;
    private MyElevatorRecordAdapter mMyElevatorRecordAdapter;
    private DatePicker picker;
    /**
     * Zero-based index of the page last asked for. TOP sets it to 0, BOTTOM adds one, and an error
     * on the current page steps it back by one.
     */
    private int page = 0;
    /**
     * Year and month stay empty until a month is picked, and are passed to getRecord exactly as
     * held.
     */
    private String year = "";
    private String month = "";
    /**
     * Needed by Utils.getCurrentCellInfo to find the current cell. They are set in
     * initEventAndData, which has to run before any getElevatorRecord call.
     */
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;


    /**
     * Arguments are an empty bundle; the fragment reads nothing from them.
     */
    public static KeypwdRecordFragment newInstance() {
        Bundle args = new Bundle();
        KeypwdRecordFragment fragment = new KeypwdRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Allows pulls in both directions, sets up the vertical list and takes the two helpers from
     * the app component. No request starts here, so the list stays empty until a month is picked
     * or a pull is made.
     */
    @Override
    protected void initEventAndData() {
        mSrlRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mSrlRefresh.setOnRefreshListener(this);
        mMyElevatorRecordAdapter = new MyElevatorRecordAdapter(R.layout.item_my_elevator_record);
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.addItemDecoration(new AdvanceDecoration(getActivity(), 0));
        rvList.setAdapter(mMyElevatorRecordAdapter);

        AppComponent c = App.getAppComponent();
        mLiteOrmHelper = c.liteOrmHelper();
        mSpUtilsHelper = c.spUtilsHelper();
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }
    /**
     * A null or empty page leaves the adapter as it is and only shows a toast. Example: the
     * adapter holds 10 rows and page 1 brings 10 more, giving 20 rows; a later page with 0 rows
     * keeps the 20 and shows the toast.
     */
    public void showRecord(List<MyElevatorRecord.InfoBean.ListBean> pList) {
        if (pList == null || pList.size() == 0) {//不往适配器添加新数据
            showToast(getString(R.string.no_more_data));
            return;
        }
        if (mMyElevatorRecordAdapter.getData() != null && mMyElevatorRecordAdapter.getData().size() > 0) {//如果适配器有数据,添加到最后面
            mMyElevatorRecordAdapter.addData(pList);
        } else {//如果适配器没有数据,则设置
            mMyElevatorRecordAdapter.setNewData(pList);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blue_tooth_recode;
    }

    /**
     * The pull spinner is stopped at once; the progress dialog shown by getElevatorRecord covers
     * the wait instead.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        mSrlRefresh.setRefreshing(false);
        // Example: after pulling down to page 3, a pull at the top clears the list and asks for
        // page 0 with the same year and month.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 0;
            mMyElevatorRecordAdapter.setNewData(null);
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            // An empty reply does not undo this increment; only an error in getElevatorRecord
            // steps it back.
            page++;
        }
        getElevatorRecord(year, month, page);

    }


    /**
     * Wired to the date-select view by the view binding. The list is cleared first, so the first
     * page of the new month goes through setNewData in showRecord.
     */
    public void onViewClicked() {
        mMyElevatorRecordAdapter.setNewData(null);
        showYM();
    }

    public void showYM() {
        // The picker is built once and reused. The range (2012-01 to December of this year) and
        // the listener are set again on every call.
        if (picker == null) picker = new DatePicker(getActivity(), DatePicker.YEAR_MONTH);
        picker.setRangeStart(2012, 1);
        // The end year is read from the clock on each call, so the picker reaches December of the
        // current year even if it was built in an earlier year.
        picker.setRangeEnd(Calendar.getInstance().get(Calendar.YEAR), 12);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String pYear, String pMonth) {
                year = pYear;
                month = pMonth;
                // A new month always starts again from the first page.
                page = 0;
                tvDataContent.setText(getString(R.string.year_month, year, month));
                getElevatorRecord(year, month, page);
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * Looks up the current cell first; without one it shows a toast and returns before the
     * progress dialog appears. The reply is put on the schedulers by rxSchedulerHelper and passed
     * through handleMyResult before it reaches the callbacks below, and the subscription is handed
     * to addSubscrebe.
     */
    public void getElevatorRecord(String pYear, String pMonth, final int pPage) {
        UserInfoBean.InfoBean.XiaoquInfoBean p = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (p == null) {
            showToast(getString(R.string.user_no_exist));
            return;
        }
        String pUserId = p.getUser_id();
        String pXiaoQuId = p.getXiaoqu_id();
        // The dialog opens only after the cell check, and both the success and the error callback
        // close it.
        showProgressDialog();
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        addSubscrebe(retrofitHelper.getRecord(pUserId, pXiaoQuId, "", pYear, pMonth, pPage)
                .compose(RxUtil.<MyElevatorRecord>rxSchedulerHelper())
                .compose(RxUtil.<MyElevatorRecord>handleMyResult())
                .subscribe(new Action1<MyElevatorRecord>() {
                    @Override
                    public void call(MyElevatorRecord pMyElevatorRecord) {
                        hideProgressDialog();
                        // Code 0 means the list can be shown; any other code shows the server's
                        // message and leaves the list unchanged.
                        if(pMyElevatorRecord.getCode()==0){
                            showRecord(pMyElevatorRecord.getInfo().getList());
                        }else{
                            showToast(pMyElevatorRecord.getMsg());
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Errors are logged, close the dialog and step the page index back when
                        // the failed page is the current one. No toast is shown.
                        if (pPage > 0 && page == pPage) {
                            // Example: a failed request for page 2 while page is still 2 sets page
                            // to 1, so the next bottom pull asks for page 2 again. If a later pull
                            // has already moved page to 3, it is left alone, and page 0 is never
                            // stepped back.
                            page = pPage - 1;
                        }
                        hideProgressDialog();
                    }
                }));
    }


}
