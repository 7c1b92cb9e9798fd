/*
 * The constructor looks up R.id.rl_titlebar in the source and casts it to RelativeLayout, failing
 * with an exception that names field 'mRlTitlebar' when the view is absent. unbind may run once; a
 * second call finds target null and throws.
 */
package com.norrano.elevator.ui.my.fragment;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

/**
 * Binds mRlTitlebar into AccountManagerFragment, and clears them again on unbind.
 */
public class AccountManagerFragment_ViewBinding<T extends AccountManagerFragment> implements Unbinder {
  protected T target;

  public AccountManagerFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;

    this.target = null;
  }
}
