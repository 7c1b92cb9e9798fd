/*
 * Connects the views of VisitorQRCodeFragment's layout to the fragment's fields, and later clears
 * them. The constructor resolves ten views by id from the source and writes each one straight into
 * the target. The target's fields must therefore be reachable from this package. unbind nulls the
 * same fields and then drops the target, so each binding can be cleared only once.
 */
package com.norrano.elevator.ui.main.fragment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.privafen.ad.ui.view.MyNativeExpressAd;
import com.norrano.elevator.R;

public class VisitorQRCodeFragment_ViewBinding<T extends VisitorQRCodeFragment> implements Unbinder {
  /**
   * This is held until unbind and is null afterwards, which is how a repeated unbind is detected.
   */
  protected T target;

  public VisitorQRCodeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup requires a view with the given id and type to exist. The quoted string names the
    // field in the failure message.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mVisitorRoomName = finder.findRequiredViewAsType(source, R.id.visitor_room_name, "field 'mVisitorRoomName'", TextView.class);
    target.mVisitorName = finder.findRequiredViewAsType(source, R.id.visitor_name, "field 'mVisitorName'", EditText.class);
    target.mVisitorPhone = finder.findRequiredViewAsType(source, R.id.visitor_phone, "field 'mVisitorPhone'", EditText.class);
    target.mVisitorTxl = finder.findRequiredViewAsType(source, R.id.visitor_txl, "field 'mVisitorTxl'", ImageView.class);
    target.mTimesRg = finder.findRequiredViewAsType(source, R.id.times_rg, "field 'mTimesRg'", RadioGroup.class);
    // mLcRg takes the view whose id is rv_floor, typed as a LinearLayout.
    target.mLcRg = finder.findRequiredViewAsType(source, R.id.rv_floor, "field 'mLcRg'", LinearLayout.class);
    target.mneaNativeExpress = finder.findRequiredViewAsType(source, R.id.mnea_native_express, "field 'mneaNativeExpress'", MyNativeExpressAd.class);
    target.llAdContainer = finder.findRequiredViewAsType(source, R.id.ll_ad_container, "field 'llAdContainer'", LinearLayout.class);
    target.tvSkipAd = finder.findRequiredViewAsType(source, R.id.tv_skip_ad, "field 'tvSkipAd'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mVisitorRoomName = null;
    target.mVisitorName = null;
    target.mVisitorPhone = null;
    target.mVisitorTxl = null;
    target.mTimesRg = null;
    target.mLcRg = null;
    target.mneaNativeExpress = null;
    target.llAdContainer = null;
    target.tvSkipAd = null;

    // This is cleared after the fields so that the check above trips on any later call.
    this.target = null;
  }
}
