/*
 * Shows the signed-in user's name, phone and avatar above a paged list of the user's chat posts,
 * which the presenter loads through loadPostList and returns through showChatList. The page field
 * is shared by every path: a bottom pull advances it, a top pull, refresh() or a "sendChatSucc"
 * event resets it to 1, and showError rolls a failed advance back. Taps on a post's photos open a
 * photo pager, the like control calls the presenter, the comment control posts an EventBus event,
 * and a tap on the row opens that post's ChatFragment through the parent fragment. EventBus
 * registration made in initEventAndData is undone in onDestroyView.
 */
package com.norrano.elevator.ui.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.ChatListEntity;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.presenter.auth.MyGroupChatPresenter;
import com.norrano.elevator.presenter.contract.main.MyGroupChatContract;
import com.norrano.elevator.ui.main.PhotoPagerPop;
import com.norrano.elevator.ui.my.adapter.MyGroupChatAdapter;
import com.norrano.elevator.widget.CircleImageView;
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
 * Serves as both the presenter's View, which receives lists, errors and progress calls, and the
 * pull-to-refresh listener that decides which page to request.
 */
public class MyGroupChatFragment extends BaseFragment<MyGroupChatPresenter> implements MyGroupChatContract.View, SwipyRefreshLayout.OnRefreshListener {


    @BindView(R.id.rv_my_group_chat)
    RecyclerView mRvGroupChar;
    @BindView(R.id.srl_refresh)
    SwipyRefreshLayout mSrlRefresh;

    @BindView(R.id.user_image)
    CircleImageView mUserImage;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_phone)
    TextView mUserPhone;

    /**
     * 1-based number of the page last requested; showChatList reads it to choose between replacing
     * and appending.
     */
    private int page = 1;

    /**
     * 聊聊adapter
     */
    private MyGroupChatAdapter mGroupChatAdapter;
    /**
     * Holds only the most recent photo popup; each photo tap replaces it with a new one.
     */
    private PhotoPagerPop mPhotoPop;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_group_chat;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        EventBus.getDefault().register(this);


        // The header is filled only when the presenter has user info; otherwise the views keep
        // their layout defaults.
        UserInfoBean.InfoBean info = mPresenter.getUserInfo();
        if (info != null) {
            mUserName.setText(info.getTrue_name());
            mUserPhone.setText(info.getPhone());

            // The default chat photo shows while the avatar loads and stays if loading fails.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.icon_chat_default_photo)
                    .placeholder(R.mipmap.icon_chat_default_photo);
            Glide.with(getActivity()).load(info.getHead_url()).apply(options).into(mUserImage);
        }

        // The adapter must exist before the first load, because showChatList writes into it.
        initRecyclerView();

        mPresenter.loadPostList(page);
    }

    private void initRecyclerView() {
        // Pulls are taken from the bottom edge, so onRefresh goes to its page++ branch to load
        // further pages.
        mSrlRefresh.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        mSrlRefresh.setOnRefreshListener(this);

        mRvGroupChar.setHasFixedSize(true);
        mRvGroupChar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mGroupChatAdapter = new MyGroupChatAdapter(R.layout.item_my_group_chat);

        // Fills the list area with the null_ text while the adapter holds no posts.
        TextView emptyView = new TextView(getContext());
        emptyView.setText(getString(R.string.null_));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

        mGroupChatAdapter.setEmptyView(emptyView);
        mRvGroupChar.setAdapter(mGroupChatAdapter);

        mRvGroupChar.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used without a bounds check here, unlike the row-click listener
                // below.
                ChatListEntity.Chat item = (ChatListEntity.Chat) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.chat_photo_one:
                        // imgs is a comma-separated list; for "a.jpg,b.jpg,c.jpg", tapping the
                        // second photo opens the pager at index 1 on "b.jpg".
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
                    case R.id.chat_zan://赞
                        mPresenter.zan(item.getPostId());
                        break;
                    case R.id.chat_comment://评论
                        // Opening comments is handed off as an event whose what is
                        // "postId,authorId", so post 12 by author 7 gives "12,7"; this fragment
                        // also receives it but only logs it.
                        MainEvent chatEvent = new MainEvent();
                        chatEvent.setTag("open_comment");
                        chatEvent.setWhat(item.getPostId() + "," + item.getAuthorId());
                        EventBus.getDefault().post(chatEvent);
                        break;
                }
            }
        });

        mRvGroupChar.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                List datas = adapter.getData();

                // Guards against an empty or shrunken list before the cast, so a stale position is
                // ignored.
                if (datas.isEmpty()) {
                    return;
                }

                if (position >= datas.size()) {
                    return;
                }

                // The parent fragment must be a GroupChatFragment, or the cast below fails; it
                // opens a ChatFragment for this post.
                ChatListEntity.Chat d = (ChatListEntity.Chat) datas.get(position);

                ((GroupChatFragment) getParentFragment()).startBrotherFragment(ChatFragment.newInstance(d.getPostId()));
            }
        });
    }

    @Override
    public void showChatList(List<ChatListEntity.Chat> chatList) {

        // Page 1 replaces the old posts; later pages append, so after two bottom pulls page 3 is
        // added below pages 1 and 2.
        if (page == 1) {
            mGroupChatAdapter.getData().clear();
        }
        mGroupChatAdapter.addData(chatList);

        // Stops the spinner whether or not this load came from a pull.
        mSrlRefresh.setRefreshing(false);
    }

    @Override
    public void refresh() {
        // Restarts from the first page, so showChatList will clear the list.
        page = 1;
        mPresenter.loadPostList(page);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in initEventAndData.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public Activity getContent() {
        // The presenter gets the host activity here, which is null while the fragment is detached.
        return getActivity();
    }

    public static MyGroupChatFragment newInstance() {

        Bundle args = new Bundle();

        MyGroupChatFragment fragment = new MyGroupChatFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void showError(String msg) {
        // Undoes a failed advance: if a pull for page 3 fails, page falls back to 2 so the next
        // pull asks for 3 again; a failed first load leaves page at 1.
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
        // A top pull starts over at page 1; any other direction asks for the next page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
        } else {
            page++;
        }

        mPresenter.loadPostList(page);
    }

    @Subscribe
    public void event(MainEvent event) {
        if (event != null) {
            KLog.e("------event-----" + event.getTag() + "-----" + event.getWhat());
            // The reload is chosen by the what field, not the tag; every other event is only
            // logged.
            if ("sendChatSucc".equals(event.getWhat())) {
                page = 1;
                mPresenter.loadPostList(page);
            }
        }
    }
}
