/*
 * Assigns RadioGroupFragment's title bar and radio group fields by looking up their ids in the
 * source view. unbind nulls them again. findRequiredViewAsType throws if a view is missing or has
 * the wrong type.
 */
package com.norrano.elevator.ui.main.fragment;

import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class RadioGroupFragment_ViewBinding<T extends RadioGroupFragment> implements Unbinder {
  protected T target;

  public RadioGroupFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mRGLayout = finder.findRequiredViewAsType(source, R.id.rg_layout, "field 'mRGLayout'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mRGLayout = null;

    this.target = null;
  }
}
