/*
 * Finds the title bar and the WebView of a ViolationCheckFragment by id and stores them in its
 * fields. unbind clears them again and can run only once.
 */
package com.norrano.elevator.ui.community.fragment;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

/**
 * 违章查询
 */

public class ViolationCheckFragment_ViewBinding<T extends ViolationCheckFragment> implements Unbinder {
  protected T target;

  public ViolationCheckFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mWvUserGuid = finder.findRequiredViewAsType(source, R.id.wv_user_guid, "field 'mWvUserGuid'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind ends here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mWvUserGuid = null;

    this.target = null;
  }
}
