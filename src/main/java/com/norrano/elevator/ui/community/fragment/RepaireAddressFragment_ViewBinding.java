/*
 * Looks up the title bar and the address EditText by id in the source view and stores them on the
 * fragment. unbind nulls both fields and drops the target.
 */
package com.norrano.elevator.ui.community.fragment;

import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class RepaireAddressFragment_ViewBinding<T extends RepaireAddressFragment> implements Unbinder {
  protected T target;

  public RepaireAddressFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has another type. The quoted field name
    // is used in that failure message.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mEtAddressDetail = finder.findRequiredViewAsType(source, R.id.et_address_detail, "field 'mEtAddressDetail'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mEtAddressDetail = null;

    this.target = null;
  }
}
