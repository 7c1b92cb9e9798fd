/*
 * Binds the title bar and WebView of SlideShowInfoFragment by id. unbind clears both fields and
 * can run only once; a second call throws.
 */
package com.norrano.elevator.ui.main.fragment;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class SlideShowInfoFragment_ViewBinding<T extends SlideShowInfoFragment> implements Unbinder {
  protected T target;

  public SlideShowInfoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails at bind time if either id is missing from the layout or the view is of another class.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.wvInfo = finder.findRequiredViewAsType(source, R.id.wv_info, "field 'wvInfo'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.wvInfo = null;

    this.target = null;
  }
}
