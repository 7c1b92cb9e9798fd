/*
 * Looks up the fragment's six views by id and stores them in its fields. Each lookup fails at once
 * if the view is missing or of the wrong type. The clear icon is wired to the fragment's onClick
 * and its view is kept, so unbind can detach that listener. unbind nulls every field and works
 * only once; a second call throws.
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

public class DoorNumFragment_ViewBinding<T extends DoorNumFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the clear-icon view so unbind can remove its click listener after the fragment's field
   * has been nulled.
   */
  private View view2131296993;

  public DoorNumFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mRvDoor = finder.findRequiredViewAsType(source, R.id.rv_door, "field 'mRvDoor'", RecyclerView.class);
    target.mEtSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mListviewSearchResult = finder.findRequiredViewAsType(source, R.id.listview_search_result, "field 'mListviewSearchResult'", ListView.class);
    // Uses a plain lookup followed by castView, because the untyped View is also needed for the
    // listener and for view2131296993.
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'onClick'");
    target.mIvSearchClear = finder.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    view2131296993 = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, which would otherwise hit a null view2131296993.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mRvDoor = null;
    target.mEtSearch = null;
    target.mListviewSearchResult = null;
    target.mIvSearchClear = null;
    target.mEmptyView = null;

    view2131296993.setOnClickListener(null);
    view2131296993 = null;

    this.target = null;
  }
}
