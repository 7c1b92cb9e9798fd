/*
 * Fills every view field of PublishChatFragment in the constructor, finding each one in the source
 * by resource id, and clears them all in unbind. findRequiredViewAsType throws when a view is
 * missing or has the wrong type, naming the quoted field, so the layout must contain every id
 * listed. The fragment's setup and handlers dereference these fields, so they hold views only
 * between construction and unbind.
 */
package com.norrano.elevator.ui.main.fragment;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class PublishChatFragment_ViewBinding<T extends PublishChatFragment> implements Unbinder {
  protected T target;

  public PublishChatFragment_ViewBinding(T target, Finder finder, Object source) {
    // Keeps the target so that unbind clears the same instance.
    this.target = target;

    // The quoted text is used only to name the field in the error when the lookup fails.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mTypeTFL = finder.findRequiredViewAsType(source, R.id.type_flowlayout, "field 'mTypeTFL'", TagFlowLayout.class);
    target.mChatTitle = finder.findRequiredViewAsType(source, R.id.chat_title, "field 'mChatTitle'", EditText.class);
    target.mChatContent = finder.findRequiredViewAsType(source, R.id.chat_content, "field 'mChatContent'", EditText.class);
    target.mChatImg = finder.findRequiredViewAsType(source, R.id.chat_img, "field 'mChatImg'", ImageView.class);
    target.mChatImg1 = finder.findRequiredViewAsType(source, R.id.chat_img_1, "field 'mChatImg1'", ImageView.class);
    target.mChatImg2 = finder.findRequiredViewAsType(source, R.id.chat_img_2, "field 'mChatImg2'", ImageView.class);
    target.mChatImg3 = finder.findRequiredViewAsType(source, R.id.chat_img_3, "field 'mChatImg3'", ImageView.class);
    target.mChatImgClose1 = finder.findRequiredViewAsType(source, R.id.chat_img_close_1, "field 'mChatImgClose1'", ImageView.class);
    target.mChatImgClose2 = finder.findRequiredViewAsType(source, R.id.chat_img_close_2, "field 'mChatImgClose2'", ImageView.class);
    target.mChatImgClose3 = finder.findRequiredViewAsType(source, R.id.chat_img_close_3, "field 'mChatImgClose3'", ImageView.class);
    target.mChatImgLayout1 = finder.findRequiredViewAsType(source, R.id.chat_img_layout_1, "field 'mChatImgLayout1'", FrameLayout.class);
    target.mChatImgLayout2 = finder.findRequiredViewAsType(source, R.id.chat_img_layout_2, "field 'mChatImgLayout2'", FrameLayout.class);
    target.mChatImgLayout3 = finder.findRequiredViewAsType(source, R.id.chat_img_layout_3, "field 'mChatImgLayout3'", FrameLayout.class);
    target.mChatRule = finder.findRequiredViewAsType(source, R.id.chat_rule, "field 'mChatRule'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references lets the views be freed while the fragment object itself lives
    // on.
    target.mRlTitlebar = null;
    target.mTypeTFL = null;
    target.mChatTitle = null;
    target.mChatContent = null;
    target.mChatImg = null;
    target.mChatImg1 = null;
    target.mChatImg2 = null;
    target.mChatImg3 = null;
    target.mChatImgClose1 = null;
    target.mChatImgClose2 = null;
    target.mChatImgClose3 = null;
    target.mChatImgLayout1 = null;
    target.mChatImgLayout2 = null;
    target.mChatImgLayout3 = null;
    target.mChatRule = null;

    this.target = null;
  }
}
