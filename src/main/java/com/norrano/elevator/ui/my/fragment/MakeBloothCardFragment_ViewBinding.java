/*
 * Binds three views of a MakeBloothCardFragment's layout into the fragment's fields by resource
 * id, and clears them again on unbind. The constructor does the binding, and unbind may run only
 * once per binding.
 */
package com.norrano.elevator.ui.my.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class MakeBloothCardFragment_ViewBinding<T extends MakeBloothCardFragment> implements Unbinder {
  protected T target;

  public MakeBloothCardFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mIvState = finder.findRequiredViewAsType(source, R.id.iv_state, "field 'mIvState'", ImageView.class);
    target.mTvInfo = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mIvState = null;
    target.mTvInfo = null;

    this.target = null;
  }
}
