/*
 * Binds ChangePswFragment's six annotated view fields to views found in source. It routes clicks
 * on the validity label and the confirm button to the fragment's onClick. All lookups happen in
 * the constructor. unbind reverses them a single time by nulling the fields and removing both
 * listeners; calling it again throws.
 */
package com.norrano.elevator.ui.my.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class ChangePswFragment_ViewBinding<T extends ChangePswFragment> implements Unbinder {
  protected T target;

  /**
   * The validity label, kept so unbind can detach its listener.
   */
  private View view2131298346;

  /**
   * The confirm button. The fragment has no field for it, so only this reference allows its
   * listener to be removed.
   */
  private View view2131298196;

  public ChangePswFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mEtOriginalPsw = finder.findRequiredViewAsType(source, R.id.et_original_psw, "field 'mEtOriginalPsw'", EditText.class);
    target.mEtPresentPsw = finder.findRequiredViewAsType(source, R.id.et_present_psw, "field 'mEtPresentPsw'", EditText.class);
    // The label needs both a field and a click handler, so one lookup is cast and reused for both.
    // A missing id makes findRequiredView throw.
    View view = finder.findRequiredView(source, R.id.tv_validity, "field 'mTvValidity' and method 'onClick'");
    target.mTvValidity = finder.castView(view, R.id.tv_validity, "field 'mTvValidity'", TextView.class);
    view2131298346 = view;
    // The debouncing listener ignores clicks until the main thread re-enables it, so a double tap
    // cannot send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtValidate = finder.findRequiredViewAsType(source, R.id.et_validate, "field 'mEtValidate'", EditText.class);
    target.mEtConfrimPsw = finder.findRequiredViewAsType(source, R.id.et_confirm_psw, "field 'mEtConfrimPsw'", EditText.class);
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view2131298196 = view;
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
    // A null target means unbind already ran; failing here prevents clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRlTitlebar = null;
    target.mEtOriginalPsw = null;
    target.mEtPresentPsw = null;
    target.mTvValidity = null;
    target.mEtValidate = null;
    target.mEtConfrimPsw = null;

    view2131298346.setOnClickListener(null);
    view2131298346 = null;
    view2131298196.setOnClickListener(null);
    view2131298196 = null;

    this.target = null;
  }
}
