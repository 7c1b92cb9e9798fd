/*
 * Looks up the title bar and the WebView by id when built, failing if either is missing or of the
 * wrong type, and sets them back to null on unbind. unbind nulls target, so a second call throws.
 */
package com.norrano.elevator.ui.community.fragment;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class ConvenientinfoFragment_ViewBinding<T extends ConvenientinfoFragment> implements Unbinder {
  protected T target;

  public ConvenientinfoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mWvUserGuid = finder.findRequiredViewAsType(source, R.id.wv_user_guid, "field 'mWvUserGuid'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This is reached only when unbind is called again after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mWvUserGuid = null;

    this.target = null;
  }
}
