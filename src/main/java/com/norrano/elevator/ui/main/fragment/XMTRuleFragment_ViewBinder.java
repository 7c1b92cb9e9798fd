/*
 * Creates the XMTRuleFragment_ViewBinding for a fragment and its view source, which binds the
 * fields and serves as the Unbinder.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class XMTRuleFragment_ViewBinder implements ViewBinder<XMTRuleFragment> {
  @Override
  public Unbinder bind(Finder finder, XMTRuleFragment target, Object source) {
    return new XMTRuleFragment_ViewBinding<>(target, finder, source);
  }
}
