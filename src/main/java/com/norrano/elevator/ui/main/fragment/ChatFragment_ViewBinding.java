/*
 * Fills the view fields of a ChatFragment from the given source and clears them on unbind. The
 * constructor finds each view by id and casts it to the field's type. unbind works once: it nulls
 * every field and its own target, and a second call throws IllegalStateException. Fragment code
 * that runs after unbind, such as the keyboard listener, sees null fields.
 */
package com.norrano.elevator.ui.main.fragment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
    protected T target;

    public ChatFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each required lookup fails with an error naming the field if the id is missing or the
        // view has another type.
        target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
        target.mUserImage = finder.findRequiredViewAsType(source, R.id.user_image, "field 'mUserImage'", ImageView.class);
        target.mUserName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mUserTime = finder.findRequiredViewAsType(source, R.id.user_time, "field 'mUserTime'", TextView.class);
        target.mTitle = finder.findRequiredViewAsType(source, R.id.char_title, "field 'mTitle'", TextView.class);
        target.mContent = finder.findRequiredViewAsType(source, R.id.char_content, "field 'mContent'", TextView.class);
        target.mPhotoLayout = finder.findRequiredViewAsType(source, R.id.chat_photo_layout, "field 'mPhotoLayout'", LinearLayout.class);
        target.mCharETLayout = finder.findRequiredViewAsType(source, R.id.chat_et_layout, "field 'mCharETLayout'", LinearLayout.class);
        target.mZanIV = finder.findRequiredViewAsType(source, R.id.chat_zan, "field 'mZanIV'", ImageView.class);
        target.mZanLayout = finder.findRequiredViewAsType(source, R.id.chat_zan_layout, "field 'mZanLayout'", LinearLayout.class);
        target.mCommentLayout = finder.findRequiredViewAsType(source, R.id.chat_comment_layout, "field 'mCommentLayout'", LinearLayout.class);
        target.mCommentET = finder.findRequiredViewAsType(source, R.id.chat_comment, "field 'mCommentET'", EditText.class);
        target.mCommentSend = finder.findRequiredViewAsType(source, R.id.char_comment_send, "field 'mCommentSend'", ImageView.class);
        // The mChatLayout field is a plain View, so it is looked up without a cast.
        target.mChatLayout = finder.findRequiredView(source, R.id.char_layout, "field 'mChatLayout'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Rejects a second unbind; the target reference is cleared at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRlTitlebar = null;
        target.mUserImage = null;
        target.mUserName = null;
        target.mUserTime = null;
        target.mTitle = null;
        target.mContent = null;
        target.mPhotoLayout = null;
        target.mCharETLayout = null;
        target.mZanIV = null;
        target.mZanLayout = null;
        target.mCommentLayout = null;
        target.mCommentET = null;
        target.mCommentSend = null;
        target.mChatLayout = null;

        // Dropping the reference marks this binding as used and keeps it from holding on to the
        // fragment.
        this.target = null;
    }
}
