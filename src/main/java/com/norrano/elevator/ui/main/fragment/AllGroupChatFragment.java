/*
 * Shows a paged list of group chat posts with pull-to-refresh and an optional native ad above it.
 * initEventAndData registers for EventBus, sets up the ad and the list, then asks the presenter
 * for page 1. The presenter answers through showChatList or showError. The page field is state
 * shared by every path that loads: onRefresh, refresh and the MainEvent subscriber change it, and
 * showChatList and showError read it. Taps on a row either post an open_comment event, like the
 * post through the presenter, open a photo pager, or ask the parent fragment to open that post's
 * chat screen.
 */
package com.norrano.elevator.ui.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privafen.ad.ui.view.MyNativeExpressAd;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.main.ChatListEntity;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.presenter.auth.AllGroupChatPresenter;
import com.norrano.elevator.presenter.contract.main.AllGroupChatContract;
import com.norrano.elevator.ui.main.PhotoPagerPop;
import com.norrano.elevator.ui.my.adapter.GroupChatAdapter;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnItemChildClickListener;
import com.norrano.elevator.widget.recyclerview.listener.OnRecyclerviewItemClickListener;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * describe：群聊--全部主界面
 */
public class AllGroupChatFragment extends BaseFragment<AllGroupChatPresenter> implements AllGroupChatContract.View, SwipyRefreshLayout.OnRefreshListener {

    private static final String TAG = "AllGroupChatFragment";
    @BindView(R.id.rv_all_group_chat)
    RecyclerView mRvGroupChar;
    @BindView(R.id.srl_refresh)
    SwipyRefreshLayout mSrlRefresh;
    @BindView(R.id.mnea_native_express)
    MyNativeExpressAd mneaNativeExpress;
    @BindView(R.id.ll_ad_container)
    LinearLayout llAdContainer;
    @BindView(R.id.tv_skip_ad)
    TextView tvSkipAd;
    private GroupChatAdapter mGroupChatAdapter;
    private PhotoPagerPop mPhotoPop;
    /**
     * Page number of the most recent load request, starting at 1. It decides whether showChatList
     * replaces or appends, and whether showError steps back.
     */
    private int page = 1;

    public static AllGroupChatFragment newInstance() {
        Bundle args = new Bundle();
        AllGroupChatFragment fragment = new AllGroupChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_group_chat;
    }

    @Override
    protected void initEventAndData() {
        // Registration here pairs with unregister in onDestroyView, so event() only receives
        // MainEvents while the view exists. EventBus rejects a second registration of the same
        // subscriber without an unregister in between.
        EventBus.getDefault().register(this);
        // The ad is configured before the list is built and before the first page is requested.
        setAd();
        initRecyclerView();
        mPresenter.loadPostList(page);
    }
    @OnClick({R.id.tv_skip_ad})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_skip_ad:
                closeAd();
                break;
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    private void initRecyclerView() {
        // Sets the swipe direction to BOTTOM. onRefresh treats any direction other than TOP as a
        // request for the next page.
        mSrlRefresh.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        mSrlRefresh.setOnRefreshListener(this);
        mRvGroupChar.setHasFixedSize(true);
        mRvGroupChar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mGroupChatAdapter = new GroupChatAdapter(R.layout.item_group_chat);
        // 设置空视图
        TextView view = new TextView(getContext());
        view.setText(R.string.null_);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGroupChatAdapter.setEmptyView(view);
        mRvGroupChar.setAdapter(mGroupChatAdapter);
        // 设置单击事件
        mRvGroupChar.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChatListEntity.Chat item = (ChatListEntity.Chat) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.chat_comment:
                        MainEvent me = new MainEvent();
                        me.setTag("open_comment");
                        // Packs both ids into one string as "postId,authorId", e.g. post 12 by
                        // author 7 gives "12,7". A subscriber has to split it on the comma to get
                        // both ids back.
                        String what = item.getPostId() + "," + item.getAuthorId();
                        me.setWhat(what);
                        EventBus.getDefault().post(me);
                        break;
                    case R.id.chat_zan:
                        mPresenter.zan(item.getPostId());
                        break;
                    case R.id.chat_photo_one:
                        // imgs holds comma-separated image paths. Each of the three thumbnails
                        // opens the same pager at its own index, e.g. "a.jpg,b.jpg" tapped on the
                        // second thumbnail shows [a.jpg, b.jpg] starting at index 1. An empty imgs
                        // opens nothing.
                        if (!TextUtils.isEmpty(item.getImgs())) {
                            String[] split = item.getImgs().split(",");
                            mPhotoPop = new PhotoPagerPop(getActivity(), Arrays.asList(split), 0);
                            mPhotoPop.showPopupWindow();
                        }
                        break;
                    case R.id.chat_photo_two:
                        if (!TextUtils.isEmpty(item.getImgs())) {
                            String[] split = item.getImgs().split(",");
                            mPhotoPop = new PhotoPagerPop(getActivity(), Arrays.asList(split), 1);
                            mPhotoPop.showPopupWindow();
                        }
                        break;
                    case R.id.chat_photo_three:
                        if (!TextUtils.isEmpty(item.getImgs())) {
                            String[] split = item.getImgs().split(",");
                            mPhotoPop = new PhotoPagerPop(getActivity(), Arrays.asList(split), 2);
                            mPhotoPop.showPopupWindow();
                        }
                        break;
                }
            }
        });
        // 添加Item的点击事件
        mRvGroupChar.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ChatListEntity.Chat> data = adapter.getData();
                // Ignores taps that fall outside the current data, such as on the empty view when
                // the list has no rows.
                if (data.isEmpty() || position >= data.size() || position < 0) return;
                ChatListEntity.Chat chat = data.get(position);
                // The cast requires this fragment to be a child of GroupChatFragment. The chat
                // screen for the tapped post id is opened as a sibling through that parent.
                GroupChatFragment parentFragment = (GroupChatFragment) getParentFragment();
                parentFragment.startBrotherFragment(ChatFragment.newInstance(chat.getPostId()));
            }
        });
    }

    @Override
    public void showChatList(List<ChatListEntity.Chat> list) {
        // Page 1 means a fresh load (the first load, a top pull, refresh() or a sent chat), so old
        // rows are dropped before the new ones are added. Later pages append to the end.
        if (page == 1) {
            mGroupChatAdapter.getData().clear();
        }
        mGroupChatAdapter.addData(list);
        mSrlRefresh.setRefreshing(false);
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        page = 1;
        mPresenter.loadPostList(page);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public Activity getContent() {
        return getActivity();
    }

    @Override
    public void showError(String msg) {
        // A failed next-page load steps page back so the following bottom pull asks for the same
        // page again, e.g. page 2 to 3 fails and page returns to 2. A failed page-1 load leaves
        // page at 1.
        if (mSrlRefresh.isRefreshing() && page > 1) page--;
        mSrlRefresh.setRefreshing(false);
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
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP restarts from page 1; any other direction advances one page. The spinner stays on
        // until showChatList or showError turns it off.
        if (direction == SwipyRefreshLayoutDirection.TOP) page = 1;
        else page++;
        mPresenter.loadPostList(page);
    }

    @Subscribe
    public void event(MainEvent event) {
        if (event != null) {
            KLog.e("------event-----" + event.getTag() + "-----" + event.getWhat());
            // Only the what field is compared, not the tag. A value of "sendChatSucc" reloads from
            // page 1, so the list is rebuilt from scratch.
            if ("sendChatSucc".equals(event.getWhat())) {
                page = 1;
                mPresenter.loadPostList(page);
            }
        }
    }

    private void setAd() {
        // When the presenter reports no ad, the ad view gets neither a lifecycle observer nor a
        // listener, so loadAd is never triggered from here.
        if (!mPresenter.isShowAd()) return;
        // Lets the ad view follow this fragment's lifecycle events.
        getLifecycle().addObserver(mneaNativeExpress);
        mneaNativeExpress.setMyListener(new MyNativeExpressAd.MyListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                // The ad is requested only once the ad view reports a size.
                loadAd();
            }

            @Override
            public void onShow() {
                showAd();
            }

            @Override
            public void onClose() {
                closeAd();
            }
        });
    }

    public void loadAd() {
        // The null check covers calls arriving after unbind has cleared the bound views.
        if (mneaNativeExpress != null) {
            mneaNativeExpress.loadAd(getActivity());
        }
    }

    private void showAd() {
        Log.d(TAG, "showAd: ");
        tvSkipAd.setVisibility(View.VISIBLE);
    }

    private void closeAd() {
        Log.d(TAG, "closeAd: ");
        // Hides the whole container, ad and skip button together; nothing in this class makes it
        // visible again.
        llAdContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: hidden = " + hidden);
    }
}
