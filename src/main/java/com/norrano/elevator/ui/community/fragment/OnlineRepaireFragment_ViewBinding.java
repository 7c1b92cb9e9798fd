/*
 * Looks up the form's views in the source and assigns them to the fragment's fields, then routes
 * the project, submit, contact and address rows to the fragment's onClick. The returned Unbinder
 * undoes all of this, and it must be called at most once.
 */
package com.norrano.elevator.ui.community.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class OnlineRepaireFragment_ViewBinding<T extends OnlineRepaireFragment> implements Unbinder {
  protected T target;

  /**
   * The four click-row views are kept so unbind can remove their listeners.
   */
  private View rlRepaireProjectView;

  private View tvRepaireSubmitView;

  private View rlRepaireContactView;

  private View rlRepaireAddressView;

  public OnlineRepaireFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the described field if the id is missing or
    // has a different view type. Sixteen fields are assigned this way.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mTvRepaireFisrtsort = finder.findRequiredViewAsType(source, R.id.tv_repaire_fisrtsort, "field 'mTvRepaireFisrtsort'", TextView.class);
    target.mTvRepaireSecondsort = finder.findRequiredViewAsType(source, R.id.tv_repaire_secondsort, "field 'mTvRepaireSecondsort'", TextView.class);
    target.mTvRepaireAddress = finder.findRequiredViewAsType(source, R.id.tv_repaire_address, "field 'mTvRepaireAddress'", TextView.class);
    target.mTvRepairePhone = finder.findRequiredViewAsType(source, R.id.tv_repaire_phone, "field 'mTvRepairePhone'", TextView.class);
    target.mEtRepaireDes = finder.findRequiredViewAsType(source, R.id.et_repaire_describe, "field 'mEtRepaireDes'", EditText.class);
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
    view = finder.findRequiredView(source, R.id.rl_repaire_project, "method 'onClick'");
    rlRepaireProjectView = view;
    // Clicks go through a debouncing listener, so rapid repeated taps are filtered before onClick
    // runs. onClick then tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_repaire_submit, "method 'onClick'");
    tvRepaireSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_repaire_conact, "method 'onClick'");
    rlRepaireContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_repaire_address, "method 'onClick'");
    rlRepaireAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mTvRepaireFisrtsort = null;
    target.mTvRepaireSecondsort = null;
    target.mTvRepaireAddress = null;
    target.mTvRepairePhone = null;
    target.mEtRepaireDes = null;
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

    rlRepaireProjectView.setOnClickListener(null);
    rlRepaireProjectView = null;
    tvRepaireSubmitView.setOnClickListener(null);
    tvRepaireSubmitView = null;
    rlRepaireContactView.setOnClickListener(null);
    rlRepaireContactView = null;
    rlRepaireAddressView.setOnClickListener(null);
    rlRepaireAddressView = null;

    this.target = null;
  }
}
