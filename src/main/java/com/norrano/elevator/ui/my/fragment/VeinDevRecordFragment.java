/*
 * Shows a paged list of vein-device pass records for a chosen year and month. Tapping the date
 * label runs onViewClicked, which opens the month picker. Picking a month makes getElevatorRecord
 * ask RetrofitHelper.getRecord for page 0; a bottom pull asks for the next page and a top pull
 * restarts at page 0. Results come back through showRecord, which appends to existing rows or sets
 * them when the adapter holds none. The fields y, m and page are shared: the picker writes all
 * three, and onRefresh and the failure callback adjust page.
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
 * 静脉设备记录
 *
 * Vein
 */

public class VeinDevRecordFragment extends SimpleFragment implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * These three views are assigned by VeinDevRecordFragment_ViewBinding before initEventAndData
     * uses them, and set back to null on unbind.
     */
    RecyclerView rvList;
    SwipyRefreshLayout mSrlRefresh;
    TextView tvDataContent;
    /**
     * Index of the last page requested, starting at 0; a bottom pull raises it before the request
     * and the failure callback may roll it back.
     */
    private int page = 0; //当前页
    /**
     * Year and month last picked; empty until the picker is used, so a pull before any pick sends
     * empty strings to getRecord.
     */
    private String y = "";
    private String m = "";
    /**
     * Created on the first showYM call and reused afterwards.
     */
    private DatePicker picker;
    private MyElevatorRecordAdapter mMyElevatorRecordAdapter;
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;

    public static VeinDevRecordFragment newInstance() {
        Bundle args = new Bundle();
        VeinDevRecordFragment fragment = new VeinDevRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blue_tooth_recode;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEventAndData() {
        // Pulls in both directions reach onRefresh; no request is made here, so the first load
        // waits for a pull or a month pick.
        mSrlRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mSrlRefresh.setOnRefreshListener(this);
        mMyElevatorRecordAdapter = new MyElevatorRecordAdapter(R.layout.item_my_elevator_record);
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.addItemDecoration(new AdvanceDecoration(getActivity(), 0));
        rvList.setAdapter(mMyElevatorRecordAdapter);
        // getElevatorRecord needs both helpers to look up the current cell.
        AppComponent appComponent = App.getAppComponent();
        mLiteOrmHelper = appComponent.liteOrmHelper();
        mSpUtilsHelper = appComponent.spUtilsHelper();
    }

    /**
     * 设备记录
     *
     * @param entities 数据源实体
     */
    public void showRecord(List<MyElevatorRecord.InfoBean.ListBean> entities) {
        // A null or empty page is treated as the end of the data: only a toast is shown and the
        // rows already listed stay.
        if (entities == null || entities.size() == 0) {
            showToast(getString(R.string.no_more_data));
            return;
        }
        // Choosing by the adapter's current size lets one method serve both a fresh load, after
        // setNewData(null) on a top pull or a new date pick, and a later page, which is appended.
        if (mMyElevatorRecordAdapter.getData() != null && mMyElevatorRecordAdapter.getData().size() > 0) {
            mMyElevatorRecordAdapter.addData(entities);
        } else {
            mMyElevatorRecordAdapter.setNewData(entities);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The pull spinner is stopped at once; the progress dialog in getElevatorRecord shows the
        // load instead.
        mSrlRefresh.setRefreshing(false);
        // Example: after pages 0 and 1, a bottom pull sets page to 2 and requests it; a top pull
        // sets 0 and passes null to setNewData before requesting.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // 刷新
            page = 0;
            mMyElevatorRecordAdapter.setNewData(null);
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            page++;
        }
        getElevatorRecord(y, m, page);
    }


    /**
     * Called on a click of the date label; the rows are reset before the picker opens, so the
     * month picked next loads as a fresh list.
     */
    public void onViewClicked() {
        mMyElevatorRecordAdapter.setNewData(null);
        showYM();
    }

    /**
     * 显示年月选择
     */
    public void showYM() {
        // The range and listener are applied again on every call, even when the picker is reused.
        if (picker == null)
            picker = new DatePicker(getActivity(), DatePicker.YEAR_MONTH);
        // Selectable months run from 2012-01 through December of this year.
        picker.setRangeStart(2012, 1);//开始年月
        picker.setRangeEnd(Calendar.getInstance().get(Calendar.YEAR), 12);//结束年月

        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                // Keeping the choice in the fields makes later pulls page through the same month.
                y = year;
                m = month;
                page = 0;
                tvDataContent.setText(getString(R.string.year_month, y, m));
                getElevatorRecord(y, m, page);
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * 查询电梯通行记录
     */
    public void getElevatorRecord(String year, String month, final int page) {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) {
            showToast(getString(R.string.user_no_exist));
            return;
        }
        // Both IDs are read from the current cell on every request, so the query follows whichever
        // cell is current at that moment.
        String xhc_id = currentCellInfo.getUser_id();//用户ID
        String xq_id = currentCellInfo.getXiaoqu_id();//当前小区ID
        showProgressDialog();
        RetrofitHelper mHelper = new RetrofitHelper();
        addSubscrebe(
                mHelper.getRecord(xhc_id, xq_id, "", year, month, page)
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleMyResult()).subscribe(new Action1<MyElevatorRecord>() {
                    @Override
                    public void call(MyElevatorRecord record) {
                        hideProgressDialog();
                        // Only code 0 shows records; any other code shows the server's message as
                        // a toast.
                        if (record.getCode() == 0) {
                            showRecord(record.getInfo().getList());
                        } else {
                            showToast(record.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the dialog is hidden and a failed later page is handed back
                        // so the next pull asks for it again; no toast is shown and the list is
                        // untouched.
                        throwable.printStackTrace();
                        hideProgressDialog();
                        // The comparison with the field skips the rollback if a top pull or new
                        // month already reset page; e.g. a failed page 3 after a reset to 0 leaves
                        // page at 0.
                        if (page > 0 && VeinDevRecordFragment.this.page == page) {
                            VeinDevRecordFragment.this.page = page - 1;
                        }
                    }
                })
        );

    }

}
