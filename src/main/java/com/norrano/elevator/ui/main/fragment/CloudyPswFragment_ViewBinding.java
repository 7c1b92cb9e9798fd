/*
 * Fills CloudyPswFragment's eight view fields from the layout when constructed, and nulls them in
 * unbind; after that the binding cannot be used again.
 */
package com.norrano.elevator.ui.main.fragment;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class CloudyPswFragment_ViewBinding<T extends CloudyPswFragment> implements Unbinder {
  protected T target;

  public CloudyPswFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup finds a view by id and casts it to the field's type, and the quoted text names
    // the field in the error raised when the view is missing. editPaw comes from the view with id
    // textview.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.tvPwdTitle = finder.findRequiredViewAsType(source, R.id.pwd_title, "field 'tvPwdTitle'", TextView.class);
    target.editPaw = finder.findRequiredViewAsType(source, R.id.textview, "field 'editPaw'", EditText.class);
    target.checkcode_tv1 = finder.findRequiredViewAsType(source, R.id.checkcode_tv1, "field 'checkcode_tv1'", TextView.class);
    target.checkcode_tv2 = finder.findRequiredViewAsType(source, R.id.checkcode_tv2, "field 'checkcode_tv2'", TextView.class);
    target.checkcode_tv3 = finder.findRequiredViewAsType(source, R.id.checkcode_tv3, "field 'checkcode_tv3'", TextView.class);
    target.checkcode_tv4 = finder.findRequiredViewAsType(source, R.id.checkcode_tv4, "field 'checkcode_tv4'", TextView.class);
    target.showPwd = finder.findRequiredViewAsType(source, R.id.showpwd, "field 'showPwd'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null; the view fields are cleared first so
    // the fragment drops every view reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRlTitlebar = null;
    target.tvPwdTitle = null;
    target.editPaw = null;
    target.checkcode_tv1 = null;
    target.checkcode_tv2 = null;
    target.checkcode_tv3 = null;
    target.checkcode_tv4 = null;
    target.showPwd = null;

    this.target = null;
  }
}
