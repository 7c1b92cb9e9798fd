/*
 * Shows one post with its author, decoded title and text, up to three photos, likes and comments,
 * and lets the user like it, comment, reply to a commenter or delete their own post.
 * initEventAndData reads the post id from the arguments, asks the presenter to load it and wires
 * the throttled clicks. The presenter answers through showChat, which fills the header and then
 * calls refChat; refChat rebuilds likes and comments and can also be called on its own. The fields
 * type and toUserId are shared by the commenter-name clicks, the send button and clearText, and
 * decide whether a send is a comment or a reply. A global layout listener on the window's decor
 * view measures the keyboard and lifts the input row; it is added in initEventAndData and removed
 * in onDestroyView.
 */
package com.norrano.elevator.ui.main.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding.view.RxView;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.main.ChatEntity;
import com.norrano.elevator.presenter.auth.ChatPresenter;
import com.norrano.elevator.presenter.contract.main.ChatContract;
import com.norrano.elevator.ui.main.PhotoPagerPop;
import com.norrano.elevator.util.DensityUtil;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import butterknife.BindView;
import rx.functions.Action1;

/**
 * The ChatContract.View callbacks (showChat, refChat, clearText, popFragment, showError,
 * showProgress, hideProgress) are how the presenter drives this screen. View.OnClickListener
 * handles the three photo thumbnails.
 */
public class ChatFragment extends BaseFragment<ChatPresenter> implements ChatContract.View, View.OnClickListener {

    /**
     * Id of the user a type-2 send replies to. 0 means no commenter has been picked, and the send
     * button refuses a reply while it is 0.
     */
    private int toUserId = 0;
    /**
     * 1 sends a comment on the post, addressed to its author; 2 sends a reply to toUserId. Tapping
     * a commenter's name sets it to 2; tapping the page or calling clearText sets it back to 1.
     */
    private int type = 1;
    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.user_image)
    ImageView mUserImage;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_time)
    TextView mUserTime;
    @BindView(R.id.char_title)
    TextView mTitle;
    @BindView(R.id.char_content)
    TextView mContent;
    @BindView(R.id.chat_photo_layout)
    LinearLayout mPhotoLayout;
    @BindView(R.id.chat_et_layout)
    LinearLayout mCharETLayout;
    @BindView(R.id.chat_zan)
    ImageView mZanIV;
    @BindView(R.id.chat_zan_layout)
    LinearLayout mZanLayout;
    @BindView(R.id.chat_comment_layout)
    LinearLayout mCommentLayout;
    @BindView(R.id.chat_comment)
    EditText mCommentET;
    @BindView(R.id.char_comment_send)
    ImageView mCommentSend;
    /**
     * The whole detail content. It is hidden in initEventAndData and shown only at the end of
     * showChat, so nothing appears before the post data arrives.
     */
    @BindView(R.id.char_layout)
    View mChatLayout;

    //软键盘
    private InputMethodManager imm;
    //键盘高度
    private int keyboardHeight;
    /**
     * Kept so that onDestroyView can remove the exact listener instance that was added to the
     * decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        mChatLayout.setVisibility(View.GONE);
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back)
                .setTitleText(getString(R.string.detail)).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Looked up through the activity. It hides the keyboard after a send or a tap on the page,
        // and forces the keyboard open for a reply.
        imm = (InputMethodManager) getContent().getSystemService(getContent().INPUT_METHOD_SERVICE);

        // -1 stays only when there is no argument bundle; newInstance puts the id under "postId".
        int postId = -1;
        if (null != getArguments()) {
            postId = getArguments().getInt("postId");
        }

        if (postId == -1) {
            getActivity().onBackPressed();
        }

        // The load is asynchronous. The presenter answers through showChat, which sets mChat, so
        // the like, send and delete handlers do nothing until then.
        mPresenter.getPostDetail(postId);
        // throttleFirst lets only the first tap in each 2-second window through, so rapid taps
        // send one like request. The icon switches at once to the opposite of the current isZan
        // state; refChat sets it from isZan again whenever it runs.
        RxView.clicks(mZanIV).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mChat != null) {
                    if (mChat.getIsZan() == 1) {
                        mZanIV.setImageResource(R.mipmap.icon_chat_zan);
                    } else {
                        mZanIV.setImageResource(R.mipmap.icon_chat_on_zan);
                    }
                    mPresenter.zan(mChat.getDetail().getPostId());
                }
            }
        });
        RxView.clicks(mCommentSend).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The text is trimmed, and blank or whitespace-only input is dropped without a
                // request.
                String comment = mCommentET.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    return;
                }
                if (mChat != null) {
                    // A type-1 send targets the post author with mode 1. A type-2 send targets
                    // toUserId with mode 2 and is refused with a message when no commenter has
                    // been picked.
                    if (type == 1) {
                        mPresenter.comment(mChat.getDetail().getPostId(), comment, mChat.getDetail().getAuthorId(), 1);
                    } else {
                        if (toUserId == 0) {
                            showError(getString(R.string.select_reply_user));
                            return;
                        }
                        mPresenter.comment(mChat.getDetail().getPostId(), comment, toUserId, 2);
                    }
                }
            }
        });
        // Registers the keyboard listener. It stays attached to the activity's decor view until
        // onDestroyView removes it.
        initKeyKeyBoard();
        // Tapping the page background leaves reply mode: it hides the keyboard, restores the
        // comment hint and resets type and toUserId, the same reset that clearText does after a
        // send.
        RxView.clicks(getView().findViewById(R.id.chat_layout)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                mCommentET.setHint(R.string.comment);
                type = 1;
                toUserId = 0;
            }
        });
    }

    /**
     * Kept so that onBackPressedSupport can close the dialog while it is showing.
     */
    private AlertView delAlert;

    /**
     * Builds a new confirm dialog each time it is opened. Only a click reported at position 0
     * deletes the post, through the presenter with mChat's post id; other positions do nothing
     * here.
     */
    private void showDelAlert() {
        AlertView.Builder builder = new AlertView.Builder();
        builder.setContext(getContext())
                .setStyle(AlertView.Style.Alert)
                .setTitle(getString(R.string.tip_tips))
                .setMessage(getString(R.string.del_chat_ensure))
                .setCancelText(getString(R.string.cancel))
                .setDestructive(getString(R.string.ok));
        builder.setOnItemClickListener(new OnAlertItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    if (mChat != null) {
                        mPresenter.delChat(mChat.getDetail().getPostId());
                    }
                }
            }
        });
        delAlert = builder.build();
        delAlert.show();
    }


    /**
     * On every layout pass of the decor view, measures the keyboard from the window's visible
     * frame and passes the result to onSoftKeyBoardVisible.
     */
    private void initKeyKeyBoard() {
        final View decorView = getActivity().getWindow().getDecorView();
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取当前界面可视部分
                decorView.getWindowVisibleDisplayFrame(rect);
                //获取屏幕的高度
                int screenHeight = decorView.getHeight();
                // Stays 0 when the reflective lookup below fails, and keyboardHeight then includes
                // the status bar.
                int statusBarHeight = 0;

                //可视高度与屏幕高度之比小于0.8时认为键盘已弹出
                boolean visible = (double) (rect.bottom - rect.top) / screenHeight < 0.8;
                //获取状态栏高度
                try {
                    // Reads the platform's internal status_bar_height resource id by reflection
                    // and converts it to pixels. Any exception is caught and printed, and the
                    // height stays 0.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    statusBarHeight = getContext().getResources().getDimensionPixelSize(x);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //键盘高度 = 屏幕高度 - 可视高度 - 状态栏高度
                keyboardHeight = screenHeight - (rect.bottom - rect.top) - statusBarHeight;
                // Example: decor height 1920 and a visible frame from top 72 to bottom 1100 give
                // 1028/1920 ≈ 0.54, below 0.8, so the keyboard counts as visible. keyboardHeight =
                // 1920 − 1028 − 72 = 820.
                onSoftKeyBoardVisible(visible, keyboardHeight);
            }

        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }


    /**
     * Lifts the input row by the keyboard height while the keyboard is shown and sets the margin
     * back to zero when it is hidden. The params are cast to RelativeLayout.LayoutParams, so the
     * row's parent must be a RelativeLayout. The null check covers layout passes that arrive after
     * the views were unbound.
     */
    private void onSoftKeyBoardVisible(boolean visible, int keyboardHeight) {
        if (mCharETLayout == null) {
            return;
        }
        // setLayoutParams lays the window out again, which calls this listener again: only a
        // changed margin is set, or the layout would repeat every frame.
        if (visible) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCharETLayout.getLayoutParams();
            if (params.bottomMargin != keyboardHeight) {
                params.setMargins(0, 0, 0, keyboardHeight);
                mCharETLayout.setLayoutParams(params);
            }
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCharETLayout.getLayoutParams();
            if (params.bottomMargin != 0) {
                params.setMargins(0, 0, 0, 0);
                mCharETLayout.setLayoutParams(params);
            }
        }
    }


    /**
     * The last post received in showChat. It is null until then, and the like, send and delete
     * handlers check it for null before use.
     */
    private ChatEntity.Chat mChat;

    @Override
    public void showChat(ChatEntity.Chat chat) {
        // The author id is passed to isMyPost as a string. Only an own post gets the delete action
        // in the title bar; otherwise the right text is cleared, so an earlier delete action is
        // not left showing.
        if(mPresenter.isMyPost("" + chat.getDetail().getAuthorId())){
            initTitleBar(mRlTitlebar).setRightText(getString(R.string.del)).setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDelAlert();
                }
            });
        } else {
            initTitleBar(mRlTitlebar).setRightText("");
        }
        this.mChat = chat;
        // A round avatar. The default photo is shown when loading fails (error) or the URL is null
        // (fallback).
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .error(R.mipmap.icon_chat_default_photo)
                .fallback(R.mipmap.icon_chat_default_photo);

        Glide.with(getActivity()).load(chat.getDetail().getAuthorHead()).apply(options).into(mUserImage);
        mUserName.setText(chat.getDetail().getAuthorName());
        mUserTime.setText(chat.getDetail().getAddtime());
        try {
            // Title and content arrive URL-encoded. A dangling escape at the end would make
            // URLDecoder throw, so it is cut off first: "Hi%" decodes "Hi", and "Hi%E" also
            // decodes "Hi". Anything else is decoded whole. URLDecoder also turns "+" into a
            // space.
            String title = chat.getDetail().getTitle();
            if (!TextUtils.isEmpty(title) && title.substring(title.length() - 1).equals("%")) {
                title = URLDecoder.decode(title.substring(0, title.length() - 1), "UTF-8");
            } else if (title.length() >= 2) {
                if (title.substring(title.length() - 2, title.length() - 1).equals("%")) {
                    title = URLDecoder.decode(title.substring(0, title.length() - 2), "UTF-8");
                } else {
                    title = URLDecoder.decode(title, "UTF-8");
                }
            } else {
                title = URLDecoder.decode(title, "UTF-8");
            }

            // The content gets the same trailing-escape cut as the title.
            String content = chat.getDetail().getContent();
            if (!TextUtils.isEmpty(content) && content.substring(content.length() - 1).equals("%")) {
                content = URLDecoder.decode(content.substring(0, content.length() - 1), "UTF-8");
            } else if (content.length() >= 2) {
                if (content.substring(content.length() - 2, content.length() - 1).equals("%")) {
                    content = URLDecoder.decode(content.substring(0, content.length() - 2), "UTF-8");
                } else {
                    content = URLDecoder.decode(content, "UTF-8");
                }
            } else {
                content = URLDecoder.decode(content, "UTF-8");
            }

            // Title and content are decoded a second time. Text encoded twice comes out readable;
            // text that cannot be decoded again, such as a plain "%", is kept as it is.
            title = decodeAgain(title);
            content = decodeAgain(content);

            mTitle.setText(title);
            mContent.setText(content);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        String images = chat.getDetail().getImgs();
        if (TextUtils.isEmpty(images)) {
            mPhotoLayout.setVisibility(View.GONE);
        } else {
            mPhotoLayout.setVisibility(View.VISIBLE);
            // The image field is a comma-separated URL list. One to three URLs fill that many
            // thumbnails in order; any other count hides the photo row.
            String[] imageArray = images.split(",");
            RequestOptions options1 = new RequestOptions();
            ImageView imageOne = (ImageView) getView().findViewById(R.id.chat_photo_one);
            ImageView imageTwo = (ImageView) getView().findViewById(R.id.chat_photo_two);
            ImageView imageThree = (ImageView) getView().findViewById(R.id.chat_photo_three);
            // All three thumbnails report to onClick, which opens the pager at the tapped index.
            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
            imageThree.setOnClickListener(this);

            int size = imageArray.length;
            switch (size) {
                case 1:
                    imageOne.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(imageArray[0]).apply(options1).into(imageOne);
                    break;
                case 2:
                    imageOne.setVisibility(View.VISIBLE);
                    imageTwo.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(imageArray[0]).apply(options1).into(imageOne);
                    Glide.with(getActivity()).load(imageArray[1]).apply(options1).into(imageTwo);
                    break;
                case 3:
                    imageOne.setVisibility(View.VISIBLE);
                    imageTwo.setVisibility(View.VISIBLE);
                    imageThree.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(imageArray[0]).apply(options1).into(imageOne);
                    Glide.with(getActivity()).load(imageArray[1]).apply(options1).into(imageTwo);
                    Glide.with(getActivity()).load(imageArray[2]).apply(options1).into(imageThree);
                    break;
                default:
                    mPhotoLayout.setVisibility(View.GONE);
                    break;
            }
        }
        // Likes, comments and the like icon are filled by refChat, which the presenter can also
        // call alone to refresh them without rebuilding the header.
        refChat(chat);
        mChatLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A second decoding pass. It returns the decoded text, or the input unchanged when the input
     * holds an invalid escape. Example: "%41" becomes "A", while "5% off" fails to decode and is
     * returned as it is.
     */
    private String decodeAgain(String text) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    @Override
    public void refChat(ChatEntity.Chat chat) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .error(R.mipmap.icon_chat_default_photo)
                .fallback(R.mipmap.icon_chat_default_photo);
        //赞
        mZanLayout.removeAllViews();
        List<ChatEntity.Favor> zanList = chat.getFavorList();
        if (zanList == null || zanList.isEmpty()) {
            mZanLayout.setVisibility(View.GONE);
        } else {
            // Walks backwards so that removing an entry does not shift the entries not yet
            // checked. Likes without an avatar URL are removed from the chat's own list, and if
            // none remain the row is hidden.
            for (int i = zanList.size() - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(zanList.get(i).getZanUhead())) {
                    zanList.remove(i);
                }
            }
            if (zanList.isEmpty()) {
                mZanLayout.setVisibility(View.GONE);
            } else {
                mZanLayout.setVisibility(View.VISIBLE);
                for (ChatEntity.Favor favor : zanList) {
                    // Each like is a 25dp round avatar with a 5dp left gap. It shows the cloudy
                    // image until Glide replaces it.
                    ImageView imageView = new ImageView(getContent());
                    imageView.setImageResource(R.mipmap.cloudy);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContent(), 25), DensityUtil.dip2px(getContent(), 25));
                    imageView.setLayoutParams(params);
                    params.setMargins(DensityUtil.dip2px(getContent(), 5), 0, 0, 0);
                    Glide.with(getActivity()).load(favor.getZanUhead()).apply(options).into(imageView);
                    mZanLayout.addView(imageView);
                }
            }
        }
        //评论
        mCommentLayout.removeAllViews();
        List<ChatEntity.Comment> commentList = chat.getCommentList();
        if (commentList == null || commentList.isEmpty()) {
            mCommentLayout.setVisibility(View.GONE);
        } else {
            mCommentLayout.setVisibility(View.VISIBLE);
            for (ChatEntity.Comment comment : commentList) {
                // One inflated row per comment, added in list order.
                View view = LayoutInflater.from(getContent()).inflate(R.layout.fragment_comment, null);
                try {
                    // Uses the same trailing-escape cut and second decode as the post content. On
                    // failure this row's text stays as inflated, and the row is still added.
                    String content = comment.getComment();
                    if (!TextUtils.isEmpty(content) && content.substring(content.length() - 1).equals("%")) {
                        content = URLDecoder.decode(content.substring(0, content.length() - 1), "UTF-8");
                    } else if (content.length() >= 2) {
                        if (content.substring(content.length() - 2, content.length() - 1).equals("%")) {
                            content = URLDecoder.decode(content.substring(0, content.length() - 2), "UTF-8");
                        } else {
                            content = URLDecoder.decode(content, "UTF-8");
                        }
                    } else {
                        content = URLDecoder.decode(content, "UTF-8");
                    }
                    TextView contentTV = (TextView) view.findViewById(R.id.chat_comment);
                    contentTV.setText(decodeAgain(content));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }

                try {
                    TextView user_name = (TextView) view.findViewById(R.id.user_name);
                    // The comment is stored as the view's tag, so the click handler below reads
                    // the comment of the tapped row.
                    user_name.setTag(comment);
                    // Type "1" rows show only the author's name. Other rows show "from reply to"
                    // when a target name exists, and only the author's name otherwise. Names are
                    // URL-decoded.
                    if ("1".equals(comment.getType())) {
                        user_name.setText(URLDecoder.decode(comment.getFromUserName(), "UTF-8"));
                    } else {
                        if (TextUtils.isEmpty(comment.getToUserName())) {
                            user_name.setText(URLDecoder.decode(comment.getFromUserName(), "UTF-8"));
                        } else {
                            user_name.setText(URLDecoder.decode(comment.getFromUserName(), "UTF-8") + " " + getString(R.string.reply) + " " + URLDecoder.decode(comment.getToUserName(), "UTF-8"));
                        }
                    }
                    user_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Switches the input into reply mode for this commenter. It focuses
                            // the field, sets the hint, stores type 2 and the commenter's id for
                            // the send button, and forces the keyboard open.
                            ChatEntity.Comment comment1 = (ChatEntity.Comment) view.getTag();
                            mCommentET.setFocusable(true);
                            mCommentET.setFocusableInTouchMode(true);
                            mCommentET.requestFocus();
                            mCommentET.setHint(getString(R.string.reply) + comment1.getFromUserName());
                            type = 2;
                            toUserId = Integer.parseInt(comment1.getFromUserId());
                            imm.showSoftInput(mCommentET, InputMethodManager.SHOW_FORCED);
                        }
                    });
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }

                ((TextView) view.findViewById(R.id.chat_comment_time)).setText(comment.getAddtime());
                Glide.with(getActivity()).load(comment.getFromUserHead()).apply(options).into((ImageView) view.findViewById(R.id.user_image));

                mCommentLayout.addView(view);
            }
        }
        // The icon is reset to not-liked first and then set to liked when isZan is 1, so any other
        // value shows not-liked.
        mZanIV.setImageResource(R.mipmap.icon_chat_zan);
        if (chat.getIsZan() == 1) {
            mZanIV.setImageResource(R.mipmap.icon_chat_on_zan);
        }
    }

    /**
     * Presenter callback after a send. It empties the field, hides the keyboard and returns to
     * plain comment mode.
     */
    @Override
    public void clearText() {
        mCommentET.setText("");
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        mCommentET.setHint(R.string.comment);
        type = 1;
        toUserId = 0;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    /**
     * The activity serves as the context for created views, the keyboard service and image
     * loading.
     */
    @Override
    public Activity getContent() {
        return getActivity();
    }

    /**
     * Stores the post id under the "postId" key that initEventAndData reads back.
     */
    public static ChatFragment newInstance(int postId) {
        Bundle args = new Bundle();
        args.putInt("postId", postId);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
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

    private PhotoPagerPop mPhotoPop;

    /**
     * Each thumbnail splits the same image list again and opens the pager at its own index: 0, 1
     * or 2.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_photo_one:
                if (!TextUtils.isEmpty(mChat.getDetail().getImgs())) {
                    String images = mChat.getDetail().getImgs();
                    String[] imageArray = images.split(",");
                    mPhotoPop = new PhotoPagerPop(getActivity(), Arrays.asList(imageArray), 0);
                    mPhotoPop.showPopupWindow();
                }
                break;
            case R.id.chat_photo_two:
                if (!TextUtils.isEmpty(mChat.getDetail().getImgs())) {
                    String images = mChat.getDetail().getImgs();
                    String[] imageArray = images.split(",");
                    mPhotoPop = new PhotoPagerPop(getActivity(), Arrays.asList(imageArray), 1);
                    mPhotoPop.showPopupWindow();
                }
                break;
            case R.id.chat_photo_three:
                if (!TextUtils.isEmpty(mChat.getDetail().getImgs())) {
                    String images = mChat.getDetail().getImgs();
                    String[] imageArray = images.split(",");
                    mPhotoPop = new PhotoPagerPop(getActivity(), Arrays.asList(imageArray), 2);
                    mPhotoPop.showPopupWindow();
                }
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (null != delAlert && delAlert.isShowing()) {
            delAlert.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void popFragment() {
        pop();
    }

    @Override
    public void onDestroyView() {
        if (mLayoutListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }
        super.onDestroyView();
    }
}
