/*
 * Holds the target fragment between binding and unbinding. The constructor looks up the four views
 * by id, and unbind sets them back to null. A binding can be cleared only once, because unbind
 * nulls target and throws if it finds it already null.
 */
package com.norrano.elevator.ui.community.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;

public class CellRadioFragment_ViewBinding<T extends CellRadioFragment> implements Unbinder {
  protected T target;

  public CellRadioFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when a view with this id is missing or not of the given type;
    // the quoted field name is used in that failure message.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mTvCurrentCell = finder.findRequiredViewAsType(source, R.id.tv_current_cell, "field 'mTvCurrentCell'", TextView.class);
    target.mSrlRefresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipyRefreshLayout.class);
    target.mRvCellRadio = finder.findRequiredViewAsType(source, R.id.rv_cell_radio, "field 'mRvCellRadio'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mTvCurrentCell = null;
    target.mSrlRefresh = null;
    target.mRvCellRadio = null;

    this.target = null;
  }
}
