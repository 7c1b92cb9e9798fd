/*
 * Shows a paged list of records fetched from the server for a user-chosen year and month, using
 * the user and cell ids from Utils.getCurrentCellInfo. initEventAndData sets up the list, the
 * two-way pull-to-refresh and the storage helpers, and it must run before any fetch. A month
 * picked in the picker, a pull from the top or a pull from the bottom all call getElevatorRecord
 * with the shared year, month and page fields. Results go through showRecord, which appends to or
 * replaces the adapter contents. A failed request for a later page moves the page counter back.
 */
package com.norrano.elevator.ui.my.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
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
 * @desc: 指静脉记录
 */

public class FingerDevRecordFragment extends SimpleFragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * The three view fields are set by FingerDevRecordFragment_ViewBinding from the layout, and
     * its unbind sets them back to null.
     */
    @BindView(R.id.rv_bluetooth_record)
    RecyclerView rvList;
    @BindView(R.id.srl_refresh)
    SwipyRefreshLayout mSrlRefresh;
    @BindView(R.id.tv_data_content)
    TextView tvDataContent;
    private MyElevatorRecordAdapter mMyElevatorRecordAdapter;

    /**
     * Page index sent with each request, starting at 0. It goes back to 0 on a top pull or a new
     * month pick, goes up by one on a bottom pull, and goes down by one when that later page's
     * request fails.
     */
    private int page = 0;
    private DatePicker picker;

    /**
     * Stays empty until a month is picked, so a pull before any pick sends empty year and month
     * strings.
     */
    private String year = "";
    private String month = "";

    /**
     * Taken from the app component in initEventAndData; getElevatorRecord needs both to look up
     * the current cell.
     */
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;

    public static FingerDevRecordFragment newInstance() {
        Bundle args = new Bundle();
        FingerDevRecordFragment fragment = new FingerDevRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blue_tooth_recode;
    }

    /**
     * Left empty; all setup is in the no-argument overload.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEventAndData() {
        // BOTH lets pulls at either end reach onRefresh, which tells them apart by direction.
        mSrlRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mSrlRefresh.setOnRefreshListener(this);
        mMyElevatorRecordAdapter = new MyElevatorRecordAdapter(R.layout.item_my_elevator_record);
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.addItemDecoration(new AdvanceDecoration(getActivity(), 0));
        rvList.setAdapter(mMyElevatorRecordAdapter);

        AppComponent appComponent = App.getAppComponent();
        mLiteOrmHelper = appComponent.liteOrmHelper();
        mSpUtilsHelper = appComponent.spUtilsHelper();
    }

    /**
     * Null or empty results only show a no-more-data toast and keep the current rows. Otherwise
     * rows are appended when the adapter already has data and replace it when it has none. For
     * example, page 0 after a clear goes through setNewData, and page 1 goes through addData.
     */
    public void showRecord(List<MyElevatorRecord.InfoBean.ListBean> listBeen) {
        if (listBeen == null || listBeen.size() == 0) {
            showToast(getString(R.string.no_more_data));
            return;
        }
        if (mMyElevatorRecordAdapter.getData() != null && mMyElevatorRecordAdapter.getData().size() > 0) {
            mMyElevatorRecordAdapter.addData(listBeen);
        } else {
            mMyElevatorRecordAdapter.setNewData(listBeen);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // The swipe spinner stops at once; getElevatorRecord shows a progress dialog while the
        // request runs.
        mSrlRefresh.setRefreshing(false);
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            // A top pull starts again at page 0 and clears the list, so the first result goes
            // through showRecord's replace path instead of being appended.
            page = 0;
            mMyElevatorRecordAdapter.setNewData(null);
        } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
            // For example, page 2 becomes 3; if that request fails, the error handler sets it back
            // to 2.
            page++;
        }
        getElevatorRecord(year, month, page);
    }

    @OnClick(R.id.tv_date_select)
    public void onViewClicked() {
        // The list is cleared before the picker opens, so results for the picked month replace the
        // rows instead of adding to them.
        mMyElevatorRecordAdapter.setNewData(null);
        showYM();
    }

    public void showYM() {
        // The picker is built once and reused; its range and listener are set again on every call.
        if (picker == null) {
            picker = new DatePicker(getActivity(), DatePicker.YEAR_MONTH);
        }
        picker.setRangeStart(2012, 1);
        // The upper bound is December of the current calendar year.
        picker.setRangeEnd(Calendar.getInstance().get(Calendar.YEAR), 12);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                FingerDevRecordFragment.this.year = year;
                FingerDevRecordFragment.this.month = month;
                // A new month always starts again at the first page.
                page = 0;
                tvDataContent.setText(getString(R.string.year_month, FingerDevRecordFragment.this.year, FingerDevRecordFragment.this.month));
                getElevatorRecord(FingerDevRecordFragment.this.year, FingerDevRecordFragment.this.month, page);
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * If no current cell is found, it shows a toast and sends no request. Otherwise it sends the
     * cell's user and cell ids, an empty third argument, the year, the month and the page.
     */
    public void getElevatorRecord(String year, String month, int page) {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo =
                Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) {
            showToast(getString(R.string.user_no_exist));
            return;
        }
        String userId = currentCellInfo.getUser_id();
        String xqId = currentCellInfo.getXiaoqu_id();
        // The page is captured because the page field can change, through another pull or pick,
        // before this response arrives.
        final int requestedPage = page;
        showProgressDialog();
        addSubscrebe(new RetrofitHelper().getRecord(userId, xqId, "", year, month, page)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<MyElevatorRecord>() {
                    @Override
                    public void call(MyElevatorRecord recordBean) {
                        hideProgressDialog();
                        // A code of 0 shows the list; any other code shows the server's message
                        // instead.
                        if (recordBean.getCode() == 0) {
                            showRecord(recordBean.getInfo().getList());
                        } else {
                            showToast(recordBean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        hideProgressDialog();
                        // The page moves back only if it was past 0 and no other pull or pick has
                        // changed it since. For example, if a page 3 request fails while page is
                        // still 3, page becomes 2. If a top pull has meanwhile reset it to 0, it
                        // stays 0, and a failed page 0 never goes below 0.
                        if (requestedPage > 0 && FingerDevRecordFragment.this.page == requestedPage) {
                            FingerDevRecordFragment.this.page--;
                        }
                    }
                }));
    }
}
