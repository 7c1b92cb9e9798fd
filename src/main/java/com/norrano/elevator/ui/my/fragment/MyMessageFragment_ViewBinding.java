/*
 * Binds MyMessageFragment's title bar, message list and refresh layout from a layout source, and
 * clears them again. The constructor looks up each required view by id through the Finder and
 * casts it into the fragment's field. No listeners are attached, so unbind only nulls those three
 * fields and the target.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;

public class MyMessageFragment_ViewBinding<T extends MyMessageFragment> implements Unbinder {
  protected T target;

  public MyMessageFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.rl_titlebar, "field 'mRlTitlebar'");
    target.mRlTitlebar = finder.castView(view, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.rv_my_message, "field 'mRvMyMessage'");
    target.mRvMyMessage = finder.castView(view, R.id.rv_my_message, "field 'mRvMyMessage'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'mSrlRefresh'");
    target.mSrlRefresh = finder.castView(view, R.id.srl_refresh, "field 'mSrlRefresh'", SwipyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works once: after the first call target is null, so a repeated call throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mRvMyMessage = null;
    target.mSrlRefresh = null;

    this.target = null;
  }
}
