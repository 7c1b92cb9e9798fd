/*
 * Fills the fragment's list, refresh layout and date-text fields by view id from the source. It
 * also routes clicks on the date-select view to onViewClicked through a debouncing listener. Each
 * required lookup fails when the id is absent from the layout. unbind undoes every one of these
 * steps and can run only once.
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

public class KeypwdRecordFragment_ViewBinding<T extends KeypwdRecordFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View dateSelectView;

  public KeypwdRecordFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_bluetooth_record, "field 'rvList'", RecyclerView.class);
    target. mSrlRefresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipyRefreshLayout.class);
    target.tvDataContent = finder.findRequiredViewAsType(source, R.id.tv_data_content, "field 'tvDataContent'", TextView.class);
    // The string names the bound target, to be used in the failure message if the view is missing.
    View view = finder.findRequiredView(source, R.id.tv_date_select, "method 'onViewClicked'");
    dateSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target. mSrlRefresh = null;
    target.tvDataContent = null;

    // Removing the listener stops a click on a view that outlives the binding from calling into
    // the fragment.
    dateSelectView.setOnClickListener(null);
    dateSelectView = null;

    this.target = null;
  }
}
