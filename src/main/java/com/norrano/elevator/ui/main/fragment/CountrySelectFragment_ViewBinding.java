/*
 * Binds CountrySelectFragment's title bar and country list by id when constructed; unbind nulls
 * both fields and then target, and throws if called a second time.
 */
package com.norrano.elevator.ui.main.fragment;

import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class CountrySelectFragment_ViewBinding<T extends CountrySelectFragment> implements Unbinder {
  protected T target;

  public CountrySelectFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    // initView sets the adapter on mListviewAllCountry, so this binding must already be in place
    // when initEventAndData runs.
    target.mListviewAllCountry = finder.findRequiredViewAsType(source, R.id.listview_all_country, "field 'mListviewAllCountry'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRlTitlebar = null;
    target.mListviewAllCountry = null;

    this.target = null;
  }
}
