/*
 * Runs the group-chat screen: a two-page pager with tabs for all chats and the user's own chats, a
 * publish button, and a comment bar that rides above the soft keyboard. Setup only happens when a
 * user record exists in the local database; otherwise the screen toasts and goes back. An EventBus
 * "open_comment" event supplies the post and target ids, shows the bar and forces the keyboard
 * open, and the throttled send button posts the comment through comment(). A global layout
 * listener on the window measures the keyboard height and moves the bar to match. The fragment
 * registers on EventBus in initEventAndData and unregisters in onDestroyView.
 */
package com.norrano.elevator.ui.main.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.SectionEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.alphatabs.AlphaTabsIndicator;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GroupChatFragment extends SimpleFragment {

    private static final String TAG = "GroupChatFragment";

    public GroupChatFragment() {
    }

    // 导航条
    AlphaTabsIndicator atiTop;
    // 内容容器
    ViewPager vpContainer;

    EditText mCommentET;

    TextView mPublishET;

    LinearLayout mCommentLayout;

    private MainAdapter mainAdapter;
    /**
     * Last keyboard height computed by the layout listener, in pixels; it can be negative while
     * the keyboard is closed.
     */
    private int keyboardHeight;
    /**
     * Set once a positive keyboard height is seen, and cleared when the comment bar is hidden
     * after the keyboard closes.
     */
    private boolean isShowKeybord;
    private InputMethodManager imm;
    /**
     * postId and toId come from the last "open_comment" event; both stay 0 until one arrives, and
     * the send button ignores clicks while either is 0.
     */
    private int postId;
    private int toId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_chat;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEventAndData() {
        // Registration happens before the user check, so it takes place on both branches and
        // onDestroyView can always unregister.
        EventBus.getDefault().register(this);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        ArrayList<UserInfoBean> userInfoBean = new LiteOrmHelper(getContext()).getUserInfo();
        if (userInfoBean != null && userInfoBean.size() > 0) {
            initKeyKeyBoard();
            // throttleFirst passes the first click and drops further clicks for 2 seconds, so a
            // quick double tap sends the comment once.
            RxView.clicks(getView().findViewById(R.id.char_comment_send)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    String comment = mCommentET.getText().toString().trim();
                    if (TextUtils.isEmpty(comment)) {
                        return;
                    }

                    if (postId != 0 && toId != 0) {
                        // Level 1 is passed for every comment sent from this bar.
                        comment(postId, comment, toId, 1);
                    }
                }
            });
            mainAdapter = new MainAdapter(getChildFragmentManager());
            vpContainer.setAdapter(mainAdapter);
            // The adapter is also the page listener, so selecting the first page triggers its
            // loadAd.
            vpContainer.addOnPageChangeListener(mainAdapter);
            atiTop.setViewPager(vpContainer);

            // The section list is fetched on the io scheduler and handled on the main thread. The
            // cached list is deleted and replaced only when ret is 200 and code is 0, so a failed
            // fetch leaves the previous cache in place.
            addSubscrebe(new RetrofitHelper().getSectionList().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HttpResponse<SectionEntity>>() {
                                   @Override
                                   public void call(HttpResponse<SectionEntity> sectionEntityHttpResponse) {
                                       if (sectionEntityHttpResponse.getRet() == 200) {
                                           SectionEntity sectionEntity = sectionEntityHttpResponse.getResult();
                                           if (sectionEntity.getCode() == 0) {
                                               LiteOrmHelper liteOrmHelper = new LiteOrmHelper(getContext());
                                               liteOrmHelper.deleteSectionList();
                                               liteOrmHelper.saveSectionList(sectionEntity.getInfo());
                                           }
                                       }
                                   }
                               }

                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Fetch errors are only printed; the user sees nothing and the
                                    // cache is untouched.
                                    throwable.printStackTrace();
                                }
                            }

                    )

            );

            mPublishET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MFragment) getParentFragment()).startBrotherFragment(PublishChatFragment.newInstance());
                }
            });

            mCommentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拦截点击事件
                }
            });
        } else {
            // Without a stored user there is nothing to post as, so the screen is left straight
            // away.
            ToastUtils.showShort(getString(R.string.user_no_exist));
            getActivity().onBackPressed();
        }
    }

    private void initKeyKeyBoard() {
        // The decor view is the window's top view, so this listener fires on every layout pass,
        // including each time the keyboard opens or closes.
        final View decorView = getActivity().getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                //获取View可见区域的bottom
                Rect rect = new Rect();
                // DecorView即为activity的顶级view
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleBottom = rect.bottom;
                int visibleTop = rect.top;
                //获取View可见区域的高度
                int visibleHeight = visibleBottom - visibleTop;
                //获取View的高度
                int decorHeight = decorView.getHeight();
                // The keyboard counts as shown when less than 80% of the window is visible: decor
                // 2000 with 1200 visible gives 0.6, so it is shown; 1900 visible gives 0.95, so it
                // is hidden.
                boolean visible = (double) visibleHeight / decorHeight < 0.8;

                // The status bar height is read from the platform's internal dimension resource by
                // reflection; any failure leaves it at 0.
                int statusBarHeight = 0;
                try {
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    // Once detached the fragment has no context, and the status bar height then
                    // stays 0.
                    if (getContext() != null) {
                        statusBarHeight = getContext().getResources().getDimensionPixelSize(x);
                    }
                } catch (Exception e1) {
                }
                // Subtracts the status bar and a fixed 55dp from the hidden part of the window.
                // For example, decor 2000, visible 1200, status bar 60 and 55dp = 165 px gives
                // 575; with visible 1940 the result is -165.
                keyboardHeight = decorHeight - visibleHeight - statusBarHeight - SizeUtils.dp2px(55);
                onSoftKeyBoardVisible(visible, keyboardHeight);//显示或隐藏keyboard的方法
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops events from reaching the fragment after its views are
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * heightDiff becomes the bar's bottom margin, which lifts the bar above the keyboard.
     */
    private void onSoftKeyBoardVisible(boolean visible, int heightDiff) {


        // The listener can fire while the bound views are not set, for example after unbinding.
        if (mCommentLayout == null) {
            return;
        }

        // setLayoutParams lays the window out again, which calls this listener again: only a
        // changed margin is set, or the layout would repeat every frame.
        if (visible) {
            // The cast requires the comment bar's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParamsq = (FrameLayout.LayoutParams) mCommentLayout.getLayoutParams();
            if (layoutParamsq.bottomMargin != heightDiff) {
                layoutParamsq.setMargins(0, 0, 0, heightDiff);
                mCommentLayout.setLayoutParams(layoutParamsq);
            }
        } else {
            FrameLayout.LayoutParams layoutParamsq = (FrameLayout.LayoutParams) mCommentLayout.getLayoutParams();
            if (layoutParamsq.bottomMargin != 0) {
                layoutParamsq.setMargins(0, 0, 0, 0);
                mCommentLayout.setLayoutParams(layoutParamsq);
            }
        }

        // The bar is hidden only on a change from a positive height to one that is zero or less,
        // which is the first layout after the keyboard closes. A non-positive height with no
        // positive one before it leaves the bar as it is.
        if (heightDiff > 0) {
            isShowKeybord = true;
        }

        if (isShowKeybord && heightDiff <= 0) {
            mCommentLayout.setVisibility(View.GONE);
            isShowKeybord = false;
        }
    }


    @Subscribe
    public void event(MainEvent mainEvent) {
        if (mainEvent == null) {
            return;
        }
        if ("open_comment".equals(mainEvent.getTag())) {

            if (TextUtils.isEmpty(mainEvent.getWhat())) {
                return;
            }
            // "12,34" gives postId 12 and toId 34; an empty value, "12" or "1,2,3" is ignored.
            String arg[] = mainEvent.getWhat().split(",");
            if (arg.length != 2) {
                return;
            }

            postId = Integer.parseInt(arg[0]);
            toId = Integer.parseInt(arg[1]);

            // The bar is shown, the field takes focus and the keyboard is forced open; the
            // resulting layout pass then sets the bar's margin.
            mCommentLayout.setVisibility(View.VISIBLE);
            mCommentET.setFocusable(true);
            mCommentET.setFocusableInTouchMode(true);
            mCommentET.requestFocus();
            imm.showSoftInput(mCommentET, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    /**
     * Each time the fragment is shown again, the ad on the all-chats page is reloaded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mainAdapter != null) {
                mainAdapter.loadAd();
            }
        }
    }

    /**
     * A fixed two-page adapter that also listens for page changes so it can trigger ad loading.
     */
    private class MainAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private AllGroupChatFragment allGroupChatFragment;
        private MyGroupChatFragment myGroupChatFragment;
        private List<Fragment> fragments = new ArrayList<>();

        MainAdapter(FragmentManager fm) {
            super(fm);
            if (allGroupChatFragment == null) {
                allGroupChatFragment = AllGroupChatFragment.newInstance();
            }

            if (myGroupChatFragment == null) {
                myGroupChatFragment = MyGroupChatFragment.newInstance();
            }

            // The order here sets page order: index 0 is all chats and index 1 is the user's
            // chats.
            fragments.add(allGroupChatFragment);
            fragments.add(myGroupChatFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Only the all-chats page at index 0 has an ad to load.
            if (position == 0) {
                loadAd();
            }
        }

        /**
         * Forwards to the all-chats page; onPageSelected and onHiddenChanged both call it.
         */
        public void loadAd() {

            if (allGroupChatFragment != null) {
                allGroupChatFragment.loadAd();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public static GroupChatFragment newInstance() {
        Bundle args = new Bundle();
        GroupChatFragment fragment = new GroupChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the current cell's info for the user id, URL-encodes the text as UTF-8 and posts
     * it. The progress dialog shown here is hidden again in the success, error and
     * encoding-failure paths.
     */
    public void comment(int postId, String comment, int toId, int level) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean = Utils.getCurrentCellInfo(new LiteOrmHelper(getContext()), new SpUtilsHelper());
        // With no current cell info there is no user id to send, so no request is made.
        if (xiaoquInfoBean == null) {
            ToastUtils.showShort(getString(R.string.user_no_exist));
            return;
        }
        showProgressDialog();

        try {
            // The encoding exception is a checked exception and must be caught, although UTF-8 is
            // always available in Java.
            comment = URLEncoder.encode(comment, "UTF-8");
            // user_id is stored as a string and parsed into an int for the request.
            addSubscrebe(new RetrofitHelper().comment(postId, comment, Integer.parseInt(xiaoquInfoBean.getUser_id()), toId, level).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                        @Override
                        public void call(HttpResponse<BaseEntity> rsp) {
                            if (rsp.getRet() == 200 && rsp.getResult() != null) {
                                // Only code 0 clears the field and closes the keyboard. Closing
                                // the keyboard makes the layout listener hide the bar.
                                if (rsp.getResult().getCode() == 0) {
                                    mCommentET.setText("");
                                    imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN); //隐藏键盘
                                }

                                // The server's message is shown for any result, whether the code
                                // is 0 or not.
                                showToast(rsp.getResult().getMsg());

                            } else {
                                showToast(getString(R.string.comment_fail));
                            }
                            hideProgressDialog();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            hideProgressDialog();
                            showToast(getString(R.string.comment_fail));
                        }
                    }));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            showToast(getString(R.string.comment_fail));
        }
    }

    /**
     * Hands the fragment to the parent MFragment so that it opens as a sibling screen.
     */
    public void startBrotherFragment(ChatFragment fragment) {
        ((MFragment) getParentFragment()).startBrotherFragment(fragment);
    }


}
