/*
 * Assigns UserAgreementFragment's WebView and title bar from views found by id in the source;
 * unbind clears both fields and the target, and throws if called a second time.
 */
package com.norrano.elevator.ui.auth.fragment;

import android.support.annotation.UiThread;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class UserAgreementFragment_ViewBinding<T extends UserAgreementFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserAgreementFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the layout lacks that id or the view is of another type.
    target.mWvUserAgreement = finder.findRequiredViewAsType(source, R.id.wv_user_agreement, "field 'mWvUserAgreement'", WebView.class);
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWvUserAgreement = null;
    target.mRlTitlebar = null;

    this.target = null;
  }
}
