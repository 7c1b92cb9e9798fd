/*
 * Butter Knife binding that fills CellIdentyFragment's title bar, list and refresh views by id
 * when constructed, and sets them back to null in unbind.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;

public class CellIdentyFragment_ViewBinding<T extends CellIdentyFragment> implements Unbinder {
  protected T target;

  public CellIdentyFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the view is missing or has
    // another type.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.rvCellIndenty = finder.findRequiredViewAsType(source, R.id.rv_cell_indenty, "field 'rvCellIndenty'", RecyclerView.class);
    target.srlRefresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once: target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.rvCellIndenty = null;
    target.srlRefresh = null;

    this.target = null;
  }
}
