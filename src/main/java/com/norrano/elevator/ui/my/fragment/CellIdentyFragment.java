/*
 * Shows the user's authentication entries in a pull-to-refresh list and lets the user add or
 * delete them. Entries come from the presenter's getAllIdenty and arrive in showContent.
 * showContent filters out entries whose two numbers are both "0", and opens IdAuthNewFragment
 * instead when the server returns none. A swipe-delete or a long press on a row opens a
 * confirmation dialog that asks the presenter to delete that item. Refresh and the title bar's add
 * button reload the list or open the add screen.
 */
package com.norrano.elevator.ui.my.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.my.IdentyBean;
import com.norrano.elevator.presenter.contract.my.CellIdentyContract;
import com.norrano.elevator.presenter.my.CellIdentyPresenter;
import com.norrano.elevator.ui.main.fragment.IdAuthNewFragment;
import com.norrano.elevator.ui.my.adapter.AllIdentyAdapter;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CellIdentyFragment extends BaseFragment<CellIdentyPresenter> implements CellIdentyContract.View,
        SwipyRefreshLayout.OnRefreshListener {
    RelativeLayout mRlTitlebar;
    RecyclerView rvCellIndenty;
    SwipyRefreshLayout srlRefresh;
    private AllIdentyAdapter mAllIdentyAdapter;
    private AlertView delAlert;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cell_identy;
    }

    public static CellIdentyFragment newInstance() {
        Bundle args = new Bundle();
        CellIdentyFragment fragment = new CellIdentyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back action goes through an Observable registered with the
                        // presenter's addSub, so the presenter tracks it. The null check skips the
                        // back press once the fragment is detached.
                        mPresenter.addSub(Observable.just("").subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        }));

                    }
                })
                .setTitleText(getString(R.string.id_auth))
                .setRightText(getString(R.string.add)).setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(IdAuthNewFragment.newInstance());
            }
        });
        // Only a pull from the top triggers onRefresh(direction).
        srlRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
        srlRefresh.setOnRefreshListener(this);


        mAllIdentyAdapter = new AllIdentyAdapter(R.layout.item_cell_identy);
        rvCellIndenty.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvCellIndenty.setAdapter(mAllIdentyAdapter);
        // Swipe-delete and long press both open the same confirmation for the row position.
        mAllIdentyAdapter.setOnDelListener(new AllIdentyAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                showDelAlert(pos);

            }
        });

        mAllIdentyAdapter.setOnLongListener(new AllIdentyAdapter.onLongListener() {
            @Override
            public void onLongClick(int pos) {
                showDelAlert(pos);

            }
        });
        mPresenter.getAllIdenty();

    }

    /**
     * A new dialog is built on every call and replaces delAlert. Position 0 deletes the item at
     * pos, looked up when the button is clicked; any other position does nothing.
     */
    private void showDelAlert(int pos) {
        AlertView.Builder builder = new AlertView.Builder();
        builder.setContext(getContext())
                .setStyle(AlertView.Style.Alert)
                .setTitle(getString(R.string.tip_tips))
                .setMessage(getString(R.string.sure_del_apply))
                .setCancelText(getString(R.string.cancel))
                .setDestructive(getString(R.string.ok));
        builder.setOnItemClickListener(new OnAlertItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        mPresenter.deletThisAction(mAllIdentyAdapter.getItem(pos));
                        break;
                    default:
                        break;
                }
            }
        });
        delAlert = builder.build();

        delAlert.show();

    }

    @Override
    public void showError(String errorMsg) {
        showMyToast(errorMsg);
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
    public void showContent(IdentyBean bean) {
        // Removes entries whose dy_number and lou_number are both "0". The loop runs backwards so
        // a removal never shifts entries not yet visited. Example: [A(0,0), B(1,2)] checks B at
        // i=1 and keeps it, then removes A at i=0, leaving [B]. If every entry is removed, the
        // adapter gets an empty list; the add screen opens only when the server's list is null or
        // empty.
        if (bean.getInfo() != null && bean.getInfo().size() > 0) {
            List<IdentyBean.InfoBean> info = bean.getInfo();
            for (int i = info.size() - 1; i >= 0; i--) {
                IdentyBean.InfoBean mBean = info.get(i);
                if ("0".equals(mBean.getDy_number()) && "0".equals(mBean.getLou_number())) {
                    info.remove(i);
                }

            }
            mAllIdentyAdapter.setNewData(info);
        } else {
            start(IdAuthNewFragment.newInstance());
        }


    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The spinner is stopped right away, before the reload, so no indicator shows during the
        // fetch.
        srlRefresh.setRefreshing(false);
        mPresenter.getAllIdenty();

    }

    @Override
    public void onRefresh() {
        // The no-argument callback reloads without touching the spinner.
        mPresenter.getAllIdenty();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back closes the delete confirmation first and consumes the press.
        if (delAlert != null && delAlert.isShowing()) {
            delAlert.dismiss();
            return true;
        }


        return super.onBackPressedSupport();
    }

    @Override
    public Activity getMContext() {
        return getActivity();
    }

}
