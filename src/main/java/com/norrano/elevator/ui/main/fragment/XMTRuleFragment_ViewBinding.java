/*
 * Looks up XMTRuleFragment's title bar and rules WebView by id from the source, writes them into
 * the fragment, and clears both on unbind. A second unbind throws because target is already null.
 */
package com.norrano.elevator.ui.main.fragment;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class XMTRuleFragment_ViewBinding<T extends XMTRuleFragment> implements Unbinder {
  protected T target;

  public XMTRuleFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the view is absent or has another type. The quoted string names the
    // field in the failure message.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mWvXmtRule = finder.findRequiredViewAsType(source, R.id.xmt_rule_webview, "field 'mWvXmtRule'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mWvXmtRule = null;

    // This is nulled last so that later calls hit the check above.
    this.target = null;
  }
}
