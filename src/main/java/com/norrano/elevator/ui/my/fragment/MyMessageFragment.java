package com.norrano.elevator.ui.my.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.my.MyMessageBean;
import com.norrano.elevator.model.event.MessageEvent;
import com.norrano.elevator.model.event.RefreshMessageEvent;
import com.norrano.elevator.presenter.contract.my.MyMessageContract;
import com.norrano.elevator.presenter.my.MyMessagePresenter;
import com.norrano.elevator.ui.my.adapter.MyMessageAdapter;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnRecyclerviewItemClickListener;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.functions.Action1;

/**
 * Paged message list that refreshes from both ends. A top pull reloads page 0 and a bottom pull
 * appends the next page. Each load posts an event so other screens can show or hide an unread
 * marker.
 */
public class MyMessageFragment extends BaseFragment<MyMessagePresenter> implements MyMessageContract.View,
        SwipyRefreshLayout.OnRefreshListener {


    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.rv_my_message)
    RecyclerView mRvMyMessage;
    @BindView(R.id.srl_refresh)
    SwipyRefreshLayout mSrlRefresh;


    /**
     * isRefresh selects whether showContent replaces the list (true) or appends to it (false).
     */
    private int page = 0;
    /**
     * Always empty here and passed unchanged to every getMessage call.
     */
    private String id = "";

    private MyMessageAdapter mMyMessageAdapter;
    private boolean isRefresh = true;


    public static MyMessageFragment newInstance() {
        Bundle args = new Bundle();

        MyMessageFragment fragment = new MyMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initEventAndData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_message;
    }

    @Override
    protected void initEventAndData() {
        EventBus.getDefault().register(this);
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.addSub(Observable.just("").subscribe(new Action1<String>() {
                            @Override
                            public void call(String str) {
                                // The fragment may already be detached when this runs, hence the
                                // null check.
                                if (getActivity() != null) getActivity().onBackPressed();
                            }
                        }));

                    }
                })
                .setRightText(getString(R.string.one_key_read))
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.allRead();
                    }
                }).setTitleText(getString(R.string.tv_meg));
        initRecyclerView();
        // First load: page 0 with isRefresh true, so the list is replaced.
        mPresenter.getMessage(id, page);
    }

    /**
     * 刷新消息列表事件
     */
    @Subscribe
    public void event(RefreshMessageEvent event) {
        if (event == null) return;
        // Reacts only to events from the detail screen. A position of -1 requests the current page
        // again; any other value marks that row read without a reload.
        if ("MymessageDetailFragment".equals(event.getTag()) && "refresh_message".equals(event.getWhat())) {
            if (event.getRefreshPos() == -1) {
                mPresenter.getMessage(id, page);
            } else {
                //直接将消息设置为已读
                mMyMessageAdapter.getItem(event.getRefreshPos()).setState("1");
                mMyMessageAdapter.notifyItemChanged(event.getRefreshPos());
            }
        }
    }

    private void initRecyclerView() {
        mSrlRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mSrlRefresh.setOnRefreshListener(this);
        mMyMessageAdapter = new MyMessageAdapter(R.layout.item_my_message);
        mRvMyMessage.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRvMyMessage.setAdapter(mMyMessageAdapter);
        mRvMyMessage.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                jumpToDetail(position);
            }
        });
        //删除消息
        mMyMessageAdapter.setOnDelListener(new MyMessageAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // Id and uid are read from the row before the request. pos is passed along so
                // removeMsg can drop the same row afterwards.
                String id = mMyMessageAdapter.getItem(pos).getId();
                String user_id = mMyMessageAdapter.getItem(pos).getUid();
                mPresenter.delMessage(id, user_id, pos);
            }
        });
    }

    @Override
    public void clearAll() {
        // Marks every loaded item read ("1") locally, then tells listeners to hide the unread
        // marker.
        for (MyMessageBean.InfoBean.ListBean bean : mMyMessageAdapter.getData()) {
            bean.setState("1");
        }
        mMyMessageAdapter.notifyDataSetChanged();
        MessageEvent event = new MessageEvent();
        event.setWhat("hideMessage");
        event.setTag("refreshMessage");
        EventBus.getDefault().post(event);
    }

    private void jumpToDetail(int position) {
        Bundle bundle = new Bundle();
        // The detail screen gets the item and its position and sends the position back in
        // RefreshMessageEvent.
        bundle.putSerializable("msg_detail", mMyMessageAdapter.getItem(position));
        bundle.putInt("pos", position);
        MymessageDetailFragment mymessageDetailFragment = new MymessageDetailFragment();
        mymessageDetailFragment.setArguments(bundle);
        start(mymessageDetailFragment);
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
        // Stops the swipe spinner for both pull directions. The view may be gone by the time a
        // request ends.
        if (mSrlRefresh != null && mSrlRefresh.isRefreshing()) {
            mSrlRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showContent(List<MyMessageBean.InfoBean.ListBean> list) {
        // On refresh, an empty list clears the adapter. On load-more, an empty page only shows a
        // "no more data" notice.
        if (isRefresh) {
            mMyMessageAdapter.setNewData(list);
        } else {
            if (list.size() > 0) {
                mMyMessageAdapter.addData(list);
            } else {
                showError(getString(R.string.no_more_data));
            }
        }
        List<MyMessageBean.InfoBean.ListBean> msgs = mMyMessageAdapter.getData();
        if (msgs == null) {
            return;
        }
        // A state of "0" counts as unread. The event says showMessage if at least one such item is
        // loaded and hideMessage otherwise, and it is posted after every load.
        MessageEvent event = new MessageEvent();
        event.setTag("refreshMessage");
        boolean showMessage = false;
        for (MyMessageBean.InfoBean.ListBean msg : msgs) {
            if ("0".equals(msg.getState())) {
                showMessage = true;
                event.setWhat("showMessage");
            }
        }
        if (!showMessage) {
            event.setWhat("hideMessage");
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void jump(int whichclick, int position) {
        // whichclick 0 marks the item read before opening it; any other value opens it unchanged.
        if (whichclick == 0) {
            //标记已读
            mMyMessageAdapter.getItem(position).setState("1");
            mMyMessageAdapter.notifyDataSetChanged();
        }
        jumpToDetail(position);
    }

    @Override
    public void removeMsg(int pos) {
        mMyMessageAdapter.remove(pos);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Directions other than TOP and BOTTOM are ignored.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 0;
            isRefresh = true;
            mPresenter.getMessage(id, page);

        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            page++;
            isRefresh = false;
            mPresenter.getMessage(id, page);
        }


    }

    @Override
    public Activity getMContext() {
        return getActivity();
    }
}
