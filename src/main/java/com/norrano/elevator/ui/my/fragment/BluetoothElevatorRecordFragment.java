/*
 * Shows a paged list of elevator records for a chosen year and month, asking the presenter for
 * pages and adding the results when showRecord is called back. Picking a month in the year-month
 * DatePicker resets to page 0 and requests that page. Pulling down from the top clears the list
 * and requests page 0 again, while pulling up from the bottom requests the next page. The year,
 * month and page fields are shared by the picker callback, the refresh listener and showError. The
 * adapter is only created in onLazyInitView, so refreshing and date selection depend on that
 * having run first.
 */
package com.norrano.elevator.ui.my.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.my.MyElevatorRecord;
import com.norrano.elevator.presenter.contract.my.BluetoothElevatorRecordContract;
import com.norrano.elevator.presenter.my.BluetoothElevatorRecordPresenter;
import com.norrano.elevator.ui.my.adapter.MyElevatorRecordAdapter;
import com.norrano.elevator.util.AdvanceDecoration;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;

import java.util.Calendar;
import java.util.List;

public class BluetoothElevatorRecordFragment extends BaseFragment<BluetoothElevatorRecordPresenter> implements BluetoothElevatorRecordContract.View, SwipyRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_bluetooth_record)
    RecyclerView rvList;
    @BindView(R.id.srl_refresh)
    SwipyRefreshLayout mSrlRefresh;
    @BindView(R.id.tv_data_content)
    TextView tvDataContent;
    private MyElevatorRecordAdapter mMyElevatorRecordAdapter;
    /**
     * Zero-based page index of the last request: 0 is the first page, and each bottom pull adds
     * one.
     */
    private int page = 0;
    /**
     * Before any month is picked, a pull sends these initial values to the presenter unchanged.
     */
    private String year = "";
    private String month = "";
    /**
     * Created on the first date selection and reused afterwards; only its range and listener are
     * set again each time.
     */
    private DatePicker picker;

    /**
     * The fragment takes no arguments, so the Bundle stays empty.
     */
    public static BluetoothElevatorRecordFragment newInstance() {
        Bundle args = new Bundle();
        BluetoothElevatorRecordFragment fragment = new BluetoothElevatorRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blue_tooth_recode;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // BOTH lets onRefresh receive top pulls (reload) as well as bottom pulls (next page).
        mSrlRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mSrlRefresh.setOnRefreshListener(this);
        mMyElevatorRecordAdapter = new MyElevatorRecordAdapter(R.layout.item_my_elevator_record);
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.addItemDecoration(new AdvanceDecoration(getActivity(), 0));
        rvList.setAdapter(mMyElevatorRecordAdapter);
    }

    @Override
    protected void initEventAndData() {
    }

    @Override
    public void showError(String msg) {
        // Every error comes from a failed page request, so a bottom pull's page is stepped back.
        if (page > 0) page--;
        showMyToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showRecord(List<MyElevatorRecord.InfoBean.ListBean> record) {
        // A null or empty page leaves the list as it is.
        if (record != null && record.size() != 0) {
            // If rows are already shown, the page is appended; otherwise it replaces the list. For
            // example, after a top pull clears the adapter, the page-0 result goes through
            // setNewData.
            if (mMyElevatorRecordAdapter.getData() != null && mMyElevatorRecordAdapter.getData().size() > 0) {
                mMyElevatorRecordAdapter.addData(record);
            } else {
                mMyElevatorRecordAdapter.setNewData(record);
            }
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe indicator is stopped at once, before the request is made, so it does not wait
        // for the result.
        mSrlRefresh.setRefreshing(false);
        if (direction == SwipyRefreshLayoutDirection.TOP) {// top refresh
            // The reset and the cleared adapter make the page-0 result replace the list instead of
            // being appended to old rows.
            page = 0;
            mMyElevatorRecordAdapter.setNewData(null);
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {// bottom loadMore
            // For example, after pages 0 and 1 are loaded, a bottom pull requests page 2.
            page++;
        }
        mPresenter.getElevatorRecord(year, month, page);
    }

    @OnClick(R.id.tv_date_select)
    public void onViewClicked() {
        // The list is cleared before the picker opens. If the picker is closed without a pick, the
        // list stays empty until the next request.
        mMyElevatorRecordAdapter.setNewData(null);
        showYM();
    }


    public void showYM() {
        if (picker == null) {
            // year-month picker mode
            picker = new DatePicker(getActivity(), 1);
        }
        // Only January 2012 through December of this year can be picked.
        picker.setRangeStart(2012, 1);
        // The end year is read each time the picker is shown.
        picker.setRangeEnd(Calendar.getInstance().get(Calendar.YEAR), 12);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                BluetoothElevatorRecordFragment.this.year = year;
                BluetoothElevatorRecordFragment.this.month = month;
                // A new month starts from its first page. The adapter was already cleared in
                // onViewClicked, so the result is set fresh rather than appended.
                page = 0;
                // Fills the year_month string with the picked year and month for the date label.
                tvDataContent.setText(getString(R.string.year_month, BluetoothElevatorRecordFragment.this.year, BluetoothElevatorRecordFragment.this.month));
                mPresenter.getElevatorRecord(BluetoothElevatorRecordFragment.this.year, BluetoothElevatorRecordFragment.this.month, page);
                picker.dismiss();
            }
        });
        picker.show();
    }

    @Override
    public Activity getMContext() {
        return getActivity();
    }
}
