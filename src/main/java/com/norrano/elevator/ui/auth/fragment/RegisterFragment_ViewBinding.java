/*
 * Connects RegisterFragment's annotated fields and handlers to views found by id in the given
 * source. The constructor assigns each required view to the target, sends tv_register clicks to
 * onClick and check_btn_ok changes to onCheckBoxCheckedChanged. unbind undoes this by clearing the
 * fields and both listeners, and it may be called only once.
 */
package com.norrano.elevator.ui.auth.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can still remove the listeners after the target's fields have been
   * cleared.
   */
  private View tvRegisterView;

  private View checkBtnOkView;

  @UiThread
  public RegisterFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // is of another type, so the layout must contain every one of these views.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mEtPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtPsw = finder.findRequiredViewAsType(source, R.id.et_psw, "field 'mEtPsw'", EditText.class);
    view = finder.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'onClick'");
    target.mTvRegister = finder.castView(view, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    tvRegisterView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on one another, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editCode = finder.findRequiredViewAsType(source, R.id.textview, "field 'editCode'", EditText.class);
    target.checkcode_tv1 = finder.findRequiredViewAsType(source, R.id.checkcode_tv1, "field 'checkcode_tv1'", TextView.class);
    target.checkcode_tv2 = finder.findRequiredViewAsType(source, R.id.checkcode_tv2, "field 'checkcode_tv2'", TextView.class);
    target.checkcode_tv3 = finder.findRequiredViewAsType(source, R.id.checkcode_tv3, "field 'checkcode_tv3'", TextView.class);
    target.checkcode_tv4 = finder.findRequiredViewAsType(source, R.id.checkcode_tv4, "field 'checkcode_tv4'", TextView.class);
    target.checkcode_tv5 = finder.findRequiredViewAsType(source, R.id.checkcode_tv5, "field 'checkcode_tv5'", TextView.class);
    target.checkcode_tv6 = finder.findRequiredViewAsType(source, R.id.checkcode_tv6, "field 'checkcode_tv6'", TextView.class);
    // Every checked change, whether made by the user or by setChecked in code, reaches
    // onCheckBoxCheckedChanged with the new state.
    view = finder.findRequiredView(source, R.id.check_btn_ok, "field 'checkBtnOk' and method 'onCheckBoxCheckedChanged'");
    target.checkBtnOk = finder.castView(view, R.id.check_btn_ok, "field 'checkBtnOk'", CheckBox.class);
    checkBtnOkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckBoxCheckedChanged(p1);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mEtPhone = null;
    target.mEtPsw = null;
    target.mTvRegister = null;
    target.editCode = null;
    target.checkcode_tv1 = null;
    target.checkcode_tv2 = null;
    target.checkcode_tv3 = null;
    target.checkcode_tv4 = null;
    target.checkcode_tv5 = null;
    target.checkcode_tv6 = null;
    target.checkBtnOk = null;

    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    ((CompoundButton) checkBtnOkView).setOnCheckedChangeListener(null);
    checkBtnOkView = null;

    this.target = null;
  }
}
