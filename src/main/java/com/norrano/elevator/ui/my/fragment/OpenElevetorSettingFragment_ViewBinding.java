/*
 * Binds OpenElevetorSettingFragment's title bar, explanation text and auto-work switch into its
 * fields, and sends clicks on the go-to-setting view to onViewClicked. The constructor does every
 * lookup and attaches the listener. unbind undoes both and can run only once, because a second
 * call finds target already null and throws.
 */
package com.norrano.elevator.ui.my.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class OpenElevetorSettingFragment_ViewBinding<T extends OpenElevetorSettingFragment> implements Unbinder {
  protected T target;

  /**
   * Held here so unbind can detach the listener it set; the fragment itself keeps no field for
   * this view.
   */
  private View view2131298237;

  public OpenElevetorSettingFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mTvExplain = finder.findRequiredViewAsType(source, R.id.tv_explain, "field 'mTvExplain'", TextView.class);
    target.mAuto = finder.findRequiredViewAsType(source, R.id.sb_auto_work, "field 'mAuto'", Switch.class);
    view2131298237 = finder.findRequiredView(source, R.id.tv_go_setting, "method 'onViewClicked'");
    // Debounced listener, so a rapid repeat tap is dropped instead of calling onViewClicked twice.
    view2131298237.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mTvExplain = null;
    target.mAuto = null;

    // The listener is removed before the reference is dropped, so the view cannot call into the
    // fragment after unbinding.
    view2131298237.setOnClickListener(null);
    view2131298237 = null;

    this.target = null;
  }
}
