/*
 * Lists intercom devices; tapping an item child opens the instant-message screen. The presenter is
 * injected in initInject, and the view setup happens in onLazyInitView, not initEventAndData.
 * getCloudySpeakList is asked for once at lazy init and again on each pull-down. Results come back
 * through this fragment's view methods: showProgress and hideProgress around the load, setYzxData
 * with the full list, and showError with a toast message.
 */
package com.norrano.elevator.ui.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.presenter.contract.my.MCloudySpeakContract;
import com.norrano.elevator.presenter.my.MCloudySpeakPresenter;
import com.norrano.elevator.ui.my.adapter.BluetoothElevatorAdapter;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnItemChildClickListener;
import com.norrano.elevator.yzx.im_demo.IMDemoActivity;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;

import java.util.List;

public class MCloudySpeakFrament extends BaseFragment<MCloudySpeakPresenter> implements MCloudySpeakContract.View, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Filled by MCloudySpeakFrament_ViewBinding and set to null by its unbind.
     */
    RecyclerView rvList;
    SwipyRefreshLayout mSrlRefresh;
    private BluetoothElevatorAdapter mDevListAdapter;

    public static MCloudySpeakFrament newInstance() {
        Bundle args = new Bundle();
        MCloudySpeakFrament fragment = new MCloudySpeakFrament();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mcloudy_speak;
    }


    /**
     * Left empty; the whole setup is in onLazyInitView.
     */
    @Override
    protected void initEventAndData() {

    }


    /**
     * The fragment component fills mPresenter through MCloudySpeakFrament_MembersInjector, so the
     * presenter exists before onLazyInitView uses it.
     */
    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Only top pulls are allowed, because the list is always loaded whole and has no paging.
        mSrlRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSrlRefresh.setOnRefreshListener(this);
        mDevListAdapter = new BluetoothElevatorAdapter(R.layout.item_my_elevator_dev);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(mDevListAdapter);
        // A device opens the intercom's instant messages.
        rvList.addOnItemTouchListener(new OnItemChildClickListener() {
            // The position and view are not used: every child click opens the same activity with
            // no extras.
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(getActivity(), IMDemoActivity.class));
            }
        });

        mPresenter.getCloudySpeakList();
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
    public void setYzxData(List<BluetoothSltEntity> pList) {
        // Replaces the whole list, so a reload after a pull-down does not add duplicate rows.
        mDevListAdapter.setNewData(pList);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The spinner stops at once; showProgress covers the reload instead. A bottom pull is
        // never raised here, because the direction is TOP only.
        mSrlRefresh.setRefreshing(false);
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            mPresenter.getCloudySpeakList();
        }
    }
}
