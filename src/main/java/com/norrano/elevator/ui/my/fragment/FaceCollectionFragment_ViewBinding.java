/*
 * Assigns the fragment's camera view from the layout, found by id, and keeps the fragment so that
 * unbind can clear that field again.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cjt2325.cameralibrary.JCameraView;
import com.norrano.elevator.R;

public class FaceCollectionFragment_ViewBinding<T extends FaceCollectionFragment> implements Unbinder {
  protected T target;

  public FaceCollectionFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if no view with this id exists in the source, or if it is not a JCameraView.
    target.jCameraView = finder.findRequiredViewAsType(source, R.id.jcameraview, "field 'jCameraView'", JCameraView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jCameraView = null;

    this.target = null;
  }
}
