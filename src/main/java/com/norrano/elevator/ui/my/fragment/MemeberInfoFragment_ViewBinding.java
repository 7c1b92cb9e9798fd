/*
 * Looks up MemeberInfoFragment's views in the source by resource id, stores them in the fragment's
 * fields, and routes clicks on the dismiss and make-card views to the fragment's onClick. The two
 * clickable views are kept in fields so unbind can detach their listeners. Unbind throws if it is
 * called a second time.
 */
package com.norrano.elevator.ui.my.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class MemeberInfoFragment_ViewBinding<T extends MemeberInfoFragment> implements Unbinder {
  protected T target;

  private View view2131298184;

  private View view2131298258;

  public MemeberInfoFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mTvNameContent = finder.findRequiredViewAsType(source, R.id.tv_name_content, "field 'mTvNameContent'", TextView.class);
    target.mTvPhoneNum = finder.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mTvPhoneNum'", TextView.class);
    target.mTvGroupType = finder.findRequiredViewAsType(source, R.id.tv_group_type, "field 'mTvGroupType'", TextView.class);
    // The dismiss view is both a field and a click target, so it is found once as a plain View. It
    // is then cast for the field and reused for the listener.
    view = finder.findRequiredView(source, R.id.tv_card_dismiss, "field 'mTvCardDismiss' and method 'onClick'");
    target.mTvCardDismiss = finder.castView(view, R.id.tv_card_dismiss, "field 'mTvCardDismiss'", TextView.class);
    view2131298184 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The make-card view has no field, only a click binding.
    view = finder.findRequiredView(source, R.id.tv_make_card, "method 'onClick'");
    view2131298258 = view;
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
    target.mTvNameContent = null;
    target.mTvPhoneNum = null;
    target.mTvGroupType = null;
    target.mTvCardDismiss = null;

    view2131298184.setOnClickListener(null);
    view2131298184 = null;
    view2131298258.setOnClickListener(null);
    view2131298258 = null;

    this.target = null;
  }
}
