/*
 * Finds each view the fragment uses in source by resource id, casts it to the field's type and
 * assigns it to the fragment's package-visible field. It also routes clicks on the submit view to
 * the fragment's onClick. unbind reverses this: it nulls every field, detaches the click listener
 * and drops the target.
 */
package com.norrano.elevator.ui.auth.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class ForgetPswFragment_ViewBinding<T extends ForgetPswFragment> implements Unbinder {
  /**
   * Kept so unbind can clear the same fragment's fields.
   */
  protected T target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View submitView;

  public ForgetPswFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup fails if the id is absent from the layout, and the quoted text names the
    // field in that failure.
    target.mEtPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtNewPsw = finder.findRequiredViewAsType(source, R.id.et_new_psw, "field 'mEtNewPsw'", EditText.class);
    target.mTitlebarTv = finder.findRequiredViewAsType(source, R.id.titlebar_tv, "field 'mTitlebarTv'", TextView.class);
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.editCode = finder.findRequiredViewAsType(source, R.id.textview, "field 'editCode'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    // The view is looked up once, then cast for the field and reused for the listener.
    target.mTvSubmit = finder.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run a step
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkcode_tv1 = finder.findRequiredViewAsType(source, R.id.checkcode_tv1, "field 'checkcode_tv1'", TextView.class);
    target.checkcode_tv2 = finder.findRequiredViewAsType(source, R.id.checkcode_tv2, "field 'checkcode_tv2'", TextView.class);
    target.checkcode_tv3 = finder.findRequiredViewAsType(source, R.id.checkcode_tv3, "field 'checkcode_tv3'", TextView.class);
    target.checkcode_tv4 = finder.findRequiredViewAsType(source, R.id.checkcode_tv4, "field 'checkcode_tv4'", TextView.class);
    target.checkcode_tv5 = finder.findRequiredViewAsType(source, R.id.checkcode_tv5, "field 'checkcode_tv5'", TextView.class);
    target.checkcode_tv6 = finder.findRequiredViewAsType(source, R.id.checkcode_tv6, "field 'checkcode_tv6'", TextView.class);
    target.checkBtnOk = finder.findRequiredViewAsType(source, R.id.check_btn_ok, "field 'checkBtnOk'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPhone = null;
    target.mEtNewPsw = null;
    target.mTitlebarTv = null;
    target.mRlTitlebar = null;
    target.editCode = null;
    target.mTvSubmit = null;
    target.checkcode_tv1 = null;
    target.checkcode_tv2 = null;
    target.checkcode_tv3 = null;
    target.checkcode_tv4 = null;
    target.checkcode_tv5 = null;
    target.checkcode_tv6 = null;
    target.checkBtnOk = null;

    // Detaching the listener stops later clicks from reaching a fragment whose fields are now
    // null.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
