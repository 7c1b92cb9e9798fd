/*
 * Shows a pull-to-refresh list of records loaded by the presenter. Tapping an item's child view
 * opens a RecordDetailDialog for that item. Setup happens in onLazyInitView, which wires the
 * refresh layout, adapter, decoration and click listener, then makes the first request;
 * initEventAndData does nothing. Results come back through showContent, which replaces the
 * adapter's data. A pull from the top requests the list again.
 */
package com.norrano.elevator.ui.my.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.my.CloudyOpneRecordEntity;
import com.norrano.elevator.presenter.contract.my.CloudySpeakRecordContract;
import com.norrano.elevator.presenter.my.CloudySpeakRecordPresenter;
import com.norrano.elevator.ui.my.adapter.CloudySpeakRecordAdapter;
import com.norrano.elevator.util.AdvanceDecoration;
import com.norrano.elevator.widget.RecordDetailDialog;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnItemChildClickListener;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;

import java.util.List;

import butterknife.BindView;

/**
 * 记录列表，点击条目查看详情
 */

public class CloudySpeakRecordFragment extends BaseFragment<CloudySpeakRecordPresenter>
        implements CloudySpeakRecordContract.View, SwipyRefreshLayout.OnRefreshListener {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_refresh)
    SwipyRefreshLayout mSrlRefresh;
    private CloudySpeakRecordAdapter mCloudySpeakRecordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloudy_speak_record;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {

    }

    /**
     * Attaches an empty argument Bundle; this fragment reads no arguments.
     */
    public static CloudySpeakRecordFragment newInstance() {
        Bundle args = new Bundle();
        CloudySpeakRecordFragment fragment = new CloudySpeakRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mSrlRefresh.setOnRefreshListener(this);
        // Only top pulls are enabled, which is the only direction onRefresh reacts to.
        mSrlRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);

        mCloudySpeakRecordAdapter = new CloudySpeakRecordAdapter(R.layout.item_cloudy_speak_record);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvList.addItemDecoration(new AdvanceDecoration(getActivity(), 1));
        rvList.setAdapter(mCloudySpeakRecordAdapter);
        rvList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the touch listener and selects which adapter item the
                // dialog shows.
                new RecordDetailDialog(getActivity(),mCloudySpeakRecordAdapter.getItem(position)).show();
            }
        });

        mPresenter.getCloudySpeakRecord();
    }

    @Override
    public void showError(String msg) {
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
    public void showContent(List<CloudyOpneRecordEntity.DataBean> data) {
        mCloudySpeakRecordAdapter.setNewData(data);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The spinner is stopped at once rather than when data arrives.
        mSrlRefresh.setRefreshing(false);
        // Other directions only stop the spinner without reloading.
        if (direction ==SwipyRefreshLayoutDirection.TOP){
            mPresenter.getCloudySpeakRecord();
        }
    }
}
