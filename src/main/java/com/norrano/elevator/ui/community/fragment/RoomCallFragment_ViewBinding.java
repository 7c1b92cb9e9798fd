/*
 * Looks up five views of a RoomCallFragment by resource id, casts each one to its widget type and
 * stores it in the fragment's fields. unbind sets those fields back to null and drops the target,
 * so it can succeed only once.
 */
package com.norrano.elevator.ui.community.fragment;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

/**
 * 远程呼叫
 */

public class RoomCallFragment_ViewBinding<T extends RoomCallFragment> implements Unbinder {
  protected T target;

  public RoomCallFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has another type, so the layout must
    // contain all five views.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mLcInGV = finder.findRequiredViewAsType(source, R.id.qrcode_in_lc_gv, "field 'mLcInGV'", GridView.class);
    target.mLcOutGV = finder.findRequiredViewAsType(source, R.id.qrcode_out_lc_gv, "field 'mLcOutGV'", GridView.class);
    target.mEleStateLayout = finder.findRequiredViewAsType(source, R.id.ele_state_layout, "field 'mEleStateLayout'", LinearLayout.class);
    target.mLCOutLayout = finder.findRequiredViewAsType(source, R.id.qrcode_out_layout, "field 'mLCOutLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind lands here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mLcInGV = null;
    target.mLcOutGV = null;
    target.mEleStateLayout=null;
    target.mLCOutLayout=null;

    this.target = null;
  }
}
