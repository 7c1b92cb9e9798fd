/*
 * Looks up FingerDevRecordFragment's list, refresh layout and date text in the given source and
 * assigns them to the fragment. It also routes taps on the date-select view to onViewClicked, and
 * unbind clears every field it set.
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

public class FingerDevRecordFragment_ViewBinding<T extends FingerDevRecordFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the date-select view so unbind can take the click listener off that same view.
   */
  private View view2131298205;

  public FingerDevRecordFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or has another type; the quoted text names
    // the field in that error.
    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_bluetooth_record, "field 'rvList'", RecyclerView.class);
    target.mSrlRefresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipyRefreshLayout.class);
    target.tvDataContent = finder.findRequiredViewAsType(source, R.id.tv_data_content, "field 'tvDataContent'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_date_select, "method 'onViewClicked'");
    view2131298205 = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so rapid taps do not
    // open the picker repeatedly.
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
    // Because target is set to null at the end, a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mSrlRefresh = null;
    target.tvDataContent = null;

    view2131298205.setOnClickListener(null);
    view2131298205 = null;

    this.target = null;
  }
}
