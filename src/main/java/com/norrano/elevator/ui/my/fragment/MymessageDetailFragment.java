/*
 * Shows one message from the user's message list and lets the user answer it. The message arrives
 * as a serialized list bean in the fragment arguments. initEventAndData marks it read through the
 * presenter, then renders it one of three ways chosen by message_type: plain text, plain text with
 * agree/refuse buttons that call audit, or a JSON visitor request parsed into Message2Bean whose
 * buttons hand off to ShowGZHVisitorFragment. Results come back through presenter callbacks or a
 * RefreshMessageEvent, and each outcome posts a RefreshMessageEvent of its own. The EventBus
 * registration made in initEventAndData is undone in onDestroy.
 */
package com.norrano.elevator.ui.my.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.my.Message2Bean;
import com.norrano.elevator.model.bean.my.MyMessageBean;
import com.norrano.elevator.model.event.RefreshMessageEvent;
import com.norrano.elevator.presenter.contract.my.MymessageDetailContract;
import com.norrano.elevator.presenter.my.MymessageDetailPresenter;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;
import rx.functions.Action1;

public class MymessageDetailFragment extends BaseFragment<MymessageDetailPresenter> implements MymessageDetailContract.View {

    /**
     * Argument key for the serialized list item, also reused as the key under which a Message2Bean
     * is handed to ShowGZHVisitorFragment.
     */
    public static final String MSG_DETAIL = "msg_detail";
    /**
     * Argument key for the item's list position; it defaults to 0 when absent and is passed to
     * changeMsgState.
     */
    public static final String MSG_POS = "pos";
    /**
     * Key for the boolean telling ShowGZHVisitorFragment whether agree (true) or refuse (false)
     * was tapped.
     */
    public static final String MSG_AGREE = "msg_agree";
    /**
     * Value put in RefreshMessageEvent.what; event() only reacts when what equals it.
     */
    public static final String REFRESH_MESSAGE = "refresh_message";
    /**
     * Copied from the list item in initEventAndData and read later by the audit click handlers;
     * empty until then.
     */
    private String userId = "";
    private String guestId = "";
    /**
     * Status code sent to the presenter: "1" when marking read or agreeing, "2" when refusing;
     * each handler sets it just before the call.
     */
    private String state = "";
    private String messId = "";

    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_refesue)
    TextView mTvRefesue;
    @BindView(R.id.content_xm_layout)
    LinearLayout mContentXMLayout;
    @BindView(R.id.tv_xmmc)
    TextView mTvXMMC;
    @BindView(R.id.tv_yyfs)
    TextView mTvYYFS;
    @BindView(R.id.tv_yysj)
    TextView mTvYYSJ;
    @BindView(R.id.tv_yysy)
    TextView mTvYYSY;
    @BindView(R.id.iv_image_url)
    ImageView mIVIconUrl;
    @BindView(R.id.tv_agree)
    TextView mTvAgree;
    @BindView(R.id.rl_power)
    RelativeLayout mRlPower;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.detail));
        // Paired with the unregister in onDestroy, so event() only receives while this fragment
        // exists.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Without arguments only the title bar is set up.
        if (bundle != null) {
            int pos = bundle.getInt(MSG_POS, 0);
            MyMessageBean.InfoBean.ListBean mMsgBean = (MyMessageBean.InfoBean.ListBean) bundle.getSerializable(MSG_DETAIL);
            mTvTime.setText(mMsgBean.getAddtime());
            mTvState.setText(mMsgBean.getTitle());
            userId = mMsgBean.getUid();
            guestId = mMsgBean.getFrom_uid();
            messId = mMsgBean.getId();
            // Opening the detail counts as reading it, so "1" is sent together with the list
            // position.
            state = "1";
            mPresenter.changeMsgState(userId, state, messId, pos);
            // The visitor-detail block starts hidden; only the JSON branch shows it.
            mContentXMLayout.setVisibility(View.GONE);
            if ("0".equals(mMsgBean.getMessage_type())) {
                mTvContent.setText(mMsgBean.getContent());
                mRlPower.setVisibility(View.GONE);
            } else if ("1".equals(mMsgBean.getMessage_type())) {
                mTvContent.setText(mMsgBean.getContent());
                // Only state "2" hides the buttons; any other value, null included, leaves them
                // usable.
                if ("2".equals(mMsgBean.getState())) {
                    mRlPower.setVisibility(View.GONE);
                } else {
                    mRlPower.setVisibility(View.VISIBLE);
                    // Throttled clicks on refuse send "2" and on agree send "1" through audit,
                    // with the same user, guest and message ids.
                    RxView.clicks(mTvRefesue)
                            .throttleFirst(3, TimeUnit.SECONDS)//3秒内只取第一次
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    state = "2";
                                    mPresenter.audit(userId, guestId, state, messId);
                                }
                            });
                    RxView.clicks(mTvAgree)
                            .throttleFirst(3, TimeUnit.SECONDS)//3秒内只取第一次
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    state = "1";
                                    mPresenter.audit(userId, guestId, state, messId);
                                }
                            });
                }
            } else {
                // Any other message_type, null included, means content holds a JSON visitor
                // request. Any exception in this block, such as malformed JSON or a non-numeric
                // xiaoqu_id in parseInt, is printed and the remaining steps are skipped, leaving
                // whatever was already set.
                try {
                    String content = mMsgBean.getContent();
                    Gson gson = new Gson();
                    final Message2Bean message2Bean = gson.fromJson(content, Message2Bean.class);

                    // Copies list-item fields onto the parsed bean so ShowGZHVisitorFragment
                    // receives everything in one object.
                    message2Bean.setMessage_type(mMsgBean.getMessage_type());
                    // Drops the last three characters of yy_time when it is longer than three,
                    // e.g. "10:30:00" (length 8) becomes "10:30"; shorter or empty values are
                    // kept.
                    if(!TextUtils.isEmpty(message2Bean.getYy_time())){
                        if(message2Bean.getYy_time().length()>3){
                            message2Bean.setYy_time(message2Bean.getYy_time().substring(0,(message2Bean.getYy_time().length())-3));
                        }
                    }
                    message2Bean.setPrimary_id(""+mMsgBean.getVisiterrecords_id());
                    message2Bean.setXqId(Integer.parseInt(mMsgBean.getXiaoqu_id()));
                    message2Bean.setDeviceType(mMsgBean.getDeviceType());

                    // The text is stored even though the view is hidden, because the audit-state
                    // wrapping below and event() read it back with getText().
                    mTvContent.setText(message2Bean.getMsg());
                    mTvContent.setVisibility(View.GONE);
                    mContentXMLayout.setVisibility(View.VISIBLE);
                    mTvXMMC.setText(message2Bean.getXq());
                    // Device type 1 shows QR code, 2 shows face, 3 shows QR code plus face only
                    // when a face URL exists; other values leave the label untouched.
                    if (mMsgBean.getDeviceType() == 1) {
                        mTvYYFS.setText(R.string.qrcode);
                    } else if (mMsgBean.getDeviceType() == 2) {
                        mTvYYFS.setText(R.string.face);
                    } else if (mMsgBean.getDeviceType() == 3) {

                        if (TextUtils.isEmpty(message2Bean.getVisitorFaceUrl())) {
                            mTvYYFS.setText(R.string.qrcode);
                        } else {
                            mTvYYFS.setText(getString(R.string.qrcode) + "+" + getString(R.string.face));
                        }
                    }
                    mTvYYSJ.setText(message2Bean.getYy_time());
                    mTvYYSY.setText(message2Bean.getVisitorReason());
                    if (TextUtils.isEmpty(message2Bean.getVisitorFaceUrl())) {
                        mIVIconUrl.setVisibility(View.GONE);
                    } else {
                        mIVIconUrl.setVisibility(View.VISIBLE);
                        // The default photo is shown while loading, on a load error and when the
                        // URL resolves to null.
                        RequestOptions options = new RequestOptions()
                                .error(R.mipmap.icon_chat_default_photo)  //load error will show this.
                                .placeholder(R.mipmap.icon_chat_default_photo)
                                .fallback(R.mipmap.icon_chat_default_photo);
                        Glide.with(getActivity()).load(message2Bean.getVisitorFaceUrl()).apply(options).into(this.mIVIconUrl);
                    }
                    // Same rule as the type "1" branch: state "2" hides the buttons.
                    if ("2".equals(mMsgBean.getState())) {
                        mRlPower.setVisibility(View.GONE);
                    } else {
                        mRlPower.setVisibility(View.VISIBLE);
                        // Unlike type "1", these buttons do not call audit; they open
                        // ShowGZHVisitorFragment, and its result returns through event().
                        RxView.clicks(mTvRefesue)
                                .throttleFirst(3, TimeUnit.SECONDS)//3秒内只取第一次
                                .subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        jumpToDetail(message2Bean, false);
                                        //拒绝
                                    }
                                });
                        RxView.clicks(mTvAgree)
                                .throttleFirst(3, TimeUnit.SECONDS)//3秒内只取第一次
                                .subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        //同意
                                        jumpToDetail(message2Bean, true);
                                    }
                                });
                    }
                    // Audit state 1 wraps the text in the agree_ format, any other nonzero value
                    // in refuse_, and 0 leaves it; e.g. audit state 2 gives the refuse_ text.
                    if (mMsgBean.getAuditState() == 1){
                        mTvContent.setText(getString(R.string.agree_,mTvContent.getText()));
                    } else if (mMsgBean.getAuditState() != 0) {
                        mTvContent.setText(getString(R.string.refuse_,mTvContent.getText()));
                    }
                    // A nonzero audit state hides the buttons even when state is not "2".
                    if(mMsgBean.getAuditState() != 0){
                        mRlPower.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_msg_detail;
    }

    /**
     * Passes the parsed visitor request and the chosen answer to ShowGZHVisitorFragment and pushes
     * it with start().
     */
    private void jumpToDetail(Message2Bean message2Bean, boolean agree) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(MSG_AGREE, agree);
        bundle.putSerializable(MSG_DETAIL, message2Bean);
        ShowGZHVisitorFragment fragment = new ShowGZHVisitorFragment();
        fragment.setArguments(bundle);
        start(fragment);
    }

    /**
     * Also used to show the success message in event().
     */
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

    /**
     * Posts a refresh with position -1, then leaves the page.
     */
    @Override
    public void jump() {
        noticeRefresh(-1);
        getActivity().onBackPressed();
    }

    /**
     * Forwards the position to noticeRefresh unchanged.
     */
    @Override
    public void refreshMsgList(int postion) {
        noticeRefresh(postion);
    }

    //发送刷新消息
    public void noticeRefresh(int postion) {
        RefreshMessageEvent event = new RefreshMessageEvent();
        event.setTag(_TAG);
        event.setWhat(REFRESH_MESSAGE);
        event.setRefreshPos(postion);
        EventBus.getDefault().post(event);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread.
     */
    @Subscribe
    public void event(RefreshMessageEvent event){
        if (event == null) {
            return;
        }
        // Only events tagged "ShowGZHVisitorFragment" with what REFRESH_MESSAGE update this page.
        if ("ShowGZHVisitorFragment".equals(event.getTag())) {
            if (REFRESH_MESSAGE.equals(event.getWhat())) {
                // For this tag refreshPos carries the answer, not a position: 1 means agreed and
                // any other value means refused.
                if (event.getRefreshPos() == 1) {//同意
                    mTvContent.setText(getString(R.string.agree_,mTvContent.getText()));
                }else{//拒绝
                    mTvContent.setText(getString(R.string.refuse_,mTvContent.getText()));
                }
                showError(getString(R.string.post_succ_));
                // Hides the buttons so the same request cannot be answered again, then posts its
                // own refresh with -1.
                mRlPower.setVisibility(View.GONE);
                noticeRefresh(-1);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initEventAndData.
        EventBus.getDefault().unregister(this);
    }
}
