/*
 * Looks up the record list, the refresh layout and the date label by id into the fragment's
 * fields, and forwards clicks on the date-select view to onViewClicked; unbind undoes both. The
 * lookups are required, so a layout that lacks any of these ids fails when binding.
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

public class BluetoothElevatorRecordFragment_ViewBinding<T extends BluetoothElevatorRecordFragment> implements Unbinder {
  protected T target;

  /**
   * The fragment has no field for tv_date_select, so this reference is kept here only so that
   * unbind can remove its listener.
   */
  private View tvDateSelect;

  public BluetoothElevatorRecordFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_bluetooth_record, "field 'rvList'", RecyclerView.class);
    target.mSrlRefresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipyRefreshLayout.class);
    target.tvDataContent = finder.findRequiredViewAsType(source, R.id.tv_data_content, "field 'tvDataContent'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_date_select, "method 'onViewClicked'");
    tvDateSelect = view;
    // Debounced, so a fast double tap does not clear the list and open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of acting on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mSrlRefresh = null;
    target.tvDataContent = null;

    // Removing the listener releases the anonymous listener, which holds the target fragment.
    tvDateSelect.setOnClickListener(null);
    tvDateSelect = null;

    this.target = null;
  }
}
