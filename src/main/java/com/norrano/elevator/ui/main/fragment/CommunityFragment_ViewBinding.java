/*
 * Binds CommunityFragment's banner, ad, text, grid and layout views by id, and routes clicks on
 * the skip-ad view to the fragment's onClick. unbind undoes both, and it throws if called twice.
 */
package com.norrano.elevator.ui.main.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privafen.ad.ui.view.MyNativeExpressAd;
import com.norrano.elevator.R;
import com.norrano.elevator.widget.CycleViewPager;

public class CommunityFragment_ViewBinding<T extends CommunityFragment> implements Unbinder {
  protected T target;

  /**
   * The skip-ad view is kept here as well as in tvSkipAd, so unbind can still detach its listener
   * after the fragment's field is nulled.
   */
  private View tvSkipAdView;

  /**
   * target is final because the click listener created below calls its onClick.
   */
  public CommunityFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.cpBanner = finder.findRequiredViewAsType(source, R.id.cp_banner, "field 'cpBanner'", CycleViewPager.class);
    target.mneaNativeExpress = finder.findRequiredViewAsType(source, R.id.mnea_native_express, "field 'mneaNativeExpress'", MyNativeExpressAd.class);
    target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvContentTime = finder.findRequiredViewAsType(source, R.id.tv_content_time, "field 'mTvContentTime'", TextView.class);
    target.mGridView = finder.findRequiredViewAsType(source, R.id.gv_news_channel, "field 'mGridView'", GridView.class);
    target.mCommonLayout = finder.findRequiredViewAsType(source, R.id.com_common_layout, "field 'mCommonLayout'", LinearLayout.class);
    target.llAdContainer = finder.findRequiredViewAsType(source, R.id.ll_ad_container, "field 'llAdContainer'", LinearLayout.class);
    // The view is found once untyped and then cast for the field, so the field and the listener
    // use the same instance. Its description names both the field and the method for the
    // missing-view error.
    View view = finder.findRequiredView(source, R.id.tv_skip_ad, "field 'tvSkipAd' and method 'onClick'");
    target.tvSkipAd = finder.castView(view, R.id.tv_skip_ad, "field 'tvSkipAd'", TextView.class);
    tvSkipAdView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // then passes the clicked view to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRlTitlebar = null;
    target.cpBanner = null;
    target.mneaNativeExpress = null;
    target.mTvContent = null;
    target.mTvContentTime = null;
    target.mGridView = null;
    target.mCommonLayout = null;
    target.llAdContainer = null;
    target.tvSkipAd = null;

    // The listener is removed before the reference is dropped, so the view can no longer call into
    // the unbound fragment.
    tvSkipAdView.setOnClickListener(null);
    tvSkipAdView = null;

    this.target = null;
  }
}
