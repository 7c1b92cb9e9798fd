/*
 * Looks up the title bar and the name and phone EditTexts by id in the source view and assigns
 * them to the fragment. unbind sets all three fields back to null and releases the target.
 */
package com.norrano.elevator.ui.community.fragment;

import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class RepaireConactFragment_ViewBinding<T extends RepaireConactFragment> implements Unbinder {
  protected T target;

  public RepaireConactFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has a different type. The quoted field
    // name appears in that error.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mEtName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null target marks an earlier unbind, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mEtName = null;
    target.mEtPhone = null;

    this.target = null;
  }
}
