/*
 * Connects a VideoFragment to its layout by storing four views (three text views and a preview
 * image) in its fields, found by id in the source. Unbind nulls them and can run only once.
 */
package com.norrano.elevator.ui.main.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class VideoFragment_ViewBinding<T extends VideoFragment> implements Unbinder {
  protected T target;

  /**
   * Required lookups throw if an id is missing or the view has another type.
   */
  public VideoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvHundUp = finder.findRequiredViewAsType(source, R.id.tv_hundup, "field 'mTvHundUp'", TextView.class);
    target.mTvAccept = finder.findRequiredViewAsType(source, R.id.tv_accpet, "field 'mTvAccept'", TextView.class);
    target.mTvOpenDoor = finder.findRequiredViewAsType(source, R.id.tv_open_door, "field 'mTvOpenDoor'", TextView.class);
    target.videoPro = finder.findRequiredViewAsType(source, R.id.iv_preimg, "field 'videoPro'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHundUp = null;
    target.mTvAccept = null;
    target.mTvOpenDoor = null;
    target.videoPro = null;

    this.target = null;
  }
}
