/*
 * Looks up the title bar and the WebView of a UserGuidFragment by id and stores them in its
 * fields. unbind clears them again and can succeed only once.
 */
package com.norrano.elevator.ui.community.fragment;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

/**
 * 用户导读
 */

public class UserGuidFragment_ViewBinding<T extends UserGuidFragment> implements Unbinder {
  protected T target;

  public UserGuidFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mWvUserGuid = finder.findRequiredViewAsType(source, R.id.wv_user_guid, "field 'mWvUserGuid'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mWvUserGuid = null;

    this.target = null;
  }
}
