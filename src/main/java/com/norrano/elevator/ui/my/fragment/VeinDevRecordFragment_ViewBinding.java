/*
 * Connects VeinDevRecordFragment to its layout. The constructor finds the list, refresh layout and
 * date text by id and fails if one is missing. It also routes clicks on the date-select view to
 * onViewClicked. unbind nulls the fragment's view fields, removes that click listener and drops
 * the target; calling it a second time throws.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;

public class VeinDevRecordFragment_ViewBinding<T extends VeinDevRecordFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View tvDateSelectView;

  public VeinDevRecordFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_bluetooth_record, "field 'rvList'", RecyclerView.class);
    target.mSrlRefresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipyRefreshLayout.class);
    target.tvDataContent = finder.findRequiredViewAsType(source, R.id.tv_data_content, "field 'tvDataContent'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_date_select, "method 'onViewClicked'");
    tvDateSelectView = view;
    // Each click that the debouncing listener passes through to doClick calls onViewClicked on the
    // bound fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mSrlRefresh = null;
    target.tvDataContent = null;

    tvDateSelectView.setOnClickListener(null);
    tvDateSelectView = null;

    this.target = null;
  }
}
