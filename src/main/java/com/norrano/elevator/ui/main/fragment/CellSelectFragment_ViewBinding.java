/*
 * Connects CellSelectFragment's view fields to its layout and releases them later. The constructor
 * finds each required view by id through the Finder and assigns it to the matching target field,
 * throwing with the quoted description if a view is absent or has the wrong type. It also attaches
 * a debouncing click listener on the search-clear image that calls the fragment's onClick. unbind
 * nulls all six bound fields, removes that listener and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.norrano.elevator.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class CellSelectFragment_ViewBinding<T extends CellSelectFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the clear-button view separately so its listener can be removed after the field on the
   * target is cleared.
   */
  private View view2131558620;

  public CellSelectFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mRvCell = finder.findRequiredViewAsType(source, R.id.rv_cell, "field 'mRvCell'", RecyclerView.class);
    target.mEtSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mListviewSearchResult = finder.findRequiredViewAsType(source, R.id.listview_search_result, "field 'mListviewSearchResult'", ListView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
    // The untyped lookup is kept in a local so the same view can be both cast into the field and
    // given the click listener.
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'onClick'");
    target.mIvSearchClear = finder.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    view2131558620 = view;
    // Repeated taps arriving in quick succession are suppressed, so onClick runs once per distinct
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mRvCell = null;
    target.mEtSearch = null;
    target.mListviewSearchResult = null;
    target.mEmptyView = null;
    target.mIvSearchClear = null;

    // Detaching the listener breaks the reference from the view back to the fragment held by the
    // anonymous class.
    view2131558620.setOnClickListener(null);
    view2131558620 = null;

    this.target = null;
  }
}
