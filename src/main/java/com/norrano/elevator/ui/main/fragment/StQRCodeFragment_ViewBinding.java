/*
 * Connects a StQRCodeFragment to its layout: the constructor looks up seven views by id in the
 * given source and stores each in a matching field of the fragment, and unbind sets those fields
 * back to null. The binding can be cleared only once; a second unbind throws.
 */
package com.norrano.elevator.ui.main.fragment;

import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.privafen.ad.ui.view.MyNativeExpressAd;
import com.norrano.elevator.R;

public class StQRCodeFragment_ViewBinding<T extends StQRCodeFragment> implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Each lookup is required, so a missing id or a view of another type makes ButterKnife throw
   * here rather than leave a null field.
   */
  public StQRCodeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mVisitorRoomName = finder.findRequiredViewAsType(source, R.id.visitor_room_name, "field 'mVisitorRoomName'", TextView.class);
    target.mTimesRg = finder.findRequiredViewAsType(source, R.id.times_rg, "field 'mTimesRg'", RadioGroup.class);
    target.mLcRg = finder.findRequiredViewAsType(source, R.id.rv_floor, "field 'mLcRg'", LinearLayout.class);
    target.mneaNativeExpress = finder.findRequiredViewAsType(source, R.id.mnea_native_express, "field 'mneaNativeExpress'", MyNativeExpressAd.class);
    target.llAdContainer = finder.findRequiredViewAsType(source, R.id.ll_ad_container, "field 'llAdContainer'", LinearLayout.class);
    target.tvSkipAd = finder.findRequiredViewAsType(source, R.id.tv_skip_ad, "field 'tvSkipAd'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which every field has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mVisitorRoomName = null;
    target.mTimesRg = null;
    target.mLcRg = null;
    target.mneaNativeExpress = null;
    target.llAdContainer = null;
    target.tvSkipAd = null;

    // Dropping the reference lets the fragment be collected and marks this binding as used.
    this.target = null;
  }
}
