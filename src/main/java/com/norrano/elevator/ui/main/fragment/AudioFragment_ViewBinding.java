/*
 * Binds the four call-control text views of an AudioFragment by id and clears them again on
 * unbind. Each lookup throws with its quoted field description if the id is absent or the view is
 * not a TextView. No click listeners are attached in this binding. unbind nulls the four fields
 * and the target, and a second call throws IllegalStateException.
 */
package com.norrano.elevator.ui.main.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class AudioFragment_ViewBinding<T extends AudioFragment> implements Unbinder {
  protected T target;

  public AudioFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvAccept = finder.findRequiredViewAsType(source, R.id.tv_accpet, "field 'mTvAccept'", TextView.class);
    target.mCancle = finder.findRequiredViewAsType(source, R.id.video_botton_cancle, "field 'mCancle'", TextView.class);
    target.mTvHundup = finder.findRequiredViewAsType(source, R.id.tv_hundup, "field 'mTvHundup'", TextView.class);
    target.mTvOpenDoor = finder.findRequiredViewAsType(source, R.id.tv_open_door, "field 'mTvOpenDoor'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAccept = null;
    target.mCancle = null;
    target.mTvHundup = null;
    target.mTvOpenDoor = null;

    this.target = null;
  }
}
