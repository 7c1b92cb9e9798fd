/*
 * Fills the fragment's list and refresh layout by view id when constructed, and fails if either id
 * is missing. unbind sets both fields and the target to null and can run only once.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;

public class MCloudySpeakFrament_ViewBinding<T extends MCloudySpeakFrament> implements Unbinder {
  protected T target;

  public MCloudySpeakFrament_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_mcloudy_speak, "field 'rvList'", RecyclerView.class);
    target. mSrlRefresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target. mSrlRefresh = null;

    this.target = null;
  }
}
