/*
 * Connects an AreaSelectFragment's view fields to the widgets of its layout and later disconnects
 * them. The constructor looks up each required view by id in the given source through the Butter
 * Knife Finder and stores it in the matching field of the target. It also hooks the search-clear
 * image to the fragment's no-argument onClick through a debouncing listener. unbind may run once
 * after construction: it nulls all eight bound fields, removes the click listener and drops the
 * target.
 */
package com.norrano.elevator.ui.main.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;
import com.norrano.elevator.widget.citypicker.view.SideLetterBar;

public class AreaSelectFragment_ViewBinding<T extends AreaSelectFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the clear-button view so unbind can still remove its click listener after the target's
   * own field has been nulled.
   */
  private View view2131558620;

  public AreaSelectFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mEtSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mListviewAllCity = finder.findRequiredViewAsType(source, R.id.listview_all_city, "field 'mListviewAllCity'", ListView.class);
    target.mTvLetterOverlay = finder.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'mTvLetterOverlay'", TextView.class);
    target.mSideLetterBar = finder.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'mSideLetterBar'", SideLetterBar.class);
    target.mListviewSearchResult = finder.findRequiredViewAsType(source, R.id.listview_search_result, "field 'mListviewSearchResult'", ListView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
    // The untyped lookup is used because the same raw view is needed twice, once for the cast
    // field and once for attaching the listener. A missing id throws, and the quoted text names
    // both the field and the method in the message.
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'onClick'");
    target.mIvSearchClear = finder.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    view2131558620 = view;
    // The debouncing listener suppresses rapid repeated taps, so onClick is not fired again before
    // the previous click has been handled.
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
    // A null target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mEtSearch = null;
    target.mListviewAllCity = null;
    target.mTvLetterOverlay = null;
    target.mSideLetterBar = null;
    target.mListviewSearchResult = null;
    target.mEmptyView = null;
    target.mIvSearchClear = null;

    // Removing the listener releases the anonymous class's hold on the target fragment, which
    // nulling the fields alone would not do.
    view2131558620.setOnClickListener(null);
    view2131558620 = null;

    this.target = null;
  }
}
