/*
 * Fills the fragment's title bar and edit field by id, failing at once if either view is missing
 * or of the wrong type. unbind nulls both fields and throws if it is called a second time.
 */
package com.norrano.elevator.ui.main.fragment;

import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class EditTextFragment_ViewBinding<T extends EditTextFragment> implements Unbinder {
  protected T target;

  public EditTextFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mEditText = finder.findRequiredViewAsType(source, R.id.fragment_edit_text, "field 'mEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mEditText = null;

    this.target = null;
  }
}
