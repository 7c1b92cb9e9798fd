/*
 * Connects AllGroupChatFragment's view fields to the views found in source and clears them again
 * on unbind. The constructor looks up each required view by id with its expected type. The skip-ad
 * view also gets a debounced click listener that forwards to the fragment's onClick.
 */
package com.norrano.elevator.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privafen.ad.ui.view.MyNativeExpressAd;
import com.norrano.elevator.R;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;

public class AllGroupChatFragment_ViewBinding<T extends AllGroupChatFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the skip-ad view so unbind can remove its click listener.
   */
  private View view2131298318;

  @UiThread
  public AllGroupChatFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRvGroupChar = finder.findRequiredViewAsType(source, R.id.rv_all_group_chat, "field 'mRvGroupChar'", RecyclerView.class);
    target.mSrlRefresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipyRefreshLayout.class);
    target.mneaNativeExpress = finder.findRequiredViewAsType(source, R.id.mnea_native_express, "field 'mneaNativeExpress'", MyNativeExpressAd.class);
    target.llAdContainer = finder.findRequiredViewAsType(source, R.id.ll_ad_container, "field 'llAdContainer'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.tv_skip_ad, "field 'tvSkipAd' and method 'onClick'");
    target.tvSkipAd = finder.castView(view, R.id.tv_skip_ad, "field 'tvSkipAd'", TextView.class);
    view2131298318 = view;
    // The listener forwards the clicked view, so onClick's switch on the view id reaches closeAd.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulls target. After a successful unbind,
    // the fragment's bound fields are all null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvGroupChar = null;
    target.mSrlRefresh = null;
    target.mneaNativeExpress = null;
    target.llAdContainer = null;
    target.tvSkipAd = null;

    view2131298318.setOnClickListener(null);
    view2131298318 = null;

    this.target = null;
  }
}
