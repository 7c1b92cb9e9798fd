/*
 * Looks up five required views in source by id and assigns them to FaceGuideFragment's
 * package-visible fields. Each lookup passes the field's name, which appears in the failure
 * message.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class FaceGuideFragment_ViewBinding<T extends FaceGuideFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails if a view is missing or has a different type, so the layout must
   * contain all five ids.
   */
  public FaceGuideFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar =
        finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'",
            RelativeLayout.class);
    target.faceIv = finder.findRequiredViewAsType(source, R.id.iv_face, "field 'faceIv'",
        ImageView.class);
    target.openBtn = finder.findRequiredViewAsType(source, R.id.open_camera, "field 'openBtn'",
        TextView.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'",
        ViewPager.class);
    target.proTv = finder.findRequiredViewAsType(source, R.id.face_protocol, "field 'proTv'",
        TextView.class);
  }

  /**
   * Sets the fields and the stored target to null, so a second call finds target null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.faceIv = null;
    target.openBtn = null;
    target.viewPager = null;
    target.proTv = null;

    this.target = null;
  }
}
