/*
 * Fills MyElevatorFragment's bound view fields from the given source and clears them on unbind;
 * the constructor looks up every view at once and unbind nulls the same fields.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class MyElevatorFragment_ViewBinding<T extends MyElevatorFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing or the view is not of the given type, naming the
   * quoted field in the error. Ids and names do not pair one to one: rb_vein fills rbFinger and
   * rb_finger fills rbFingerF1.
   */
  public MyElevatorFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.rbBlue = finder.findRequiredViewAsType(source, R.id.rb_blue, "field 'rbBlue'", RadioButton.class);
    target.rbFinger = finder.findRequiredViewAsType(source, R.id.rb_vein, "field 'rbFinger'", RadioButton.class);
    target.rbFace = finder.findRequiredViewAsType(source, R.id.rb_face, "field 'rbFace'", RadioButton.class);
    target.rbKPwd = finder.findRequiredViewAsType(source, R.id.rb_kpwd, "field 'rbKPwd'", RadioButton.class);
    target.rbFingerF1 = finder.findRequiredViewAsType(source, R.id.rb_finger, "field 'rbFingerF1'", RadioButton.class);
    target.rbCloudy = finder.findRequiredViewAsType(source, R.id.rb_cloudy, "field 'rbCloudy'", RadioButton.class);
    target.rbUFace = finder.findRequiredViewAsType(source, R.id.rb_uface, "field 'rbUFace'", RadioButton.class);
    target.rbTab = finder.findRequiredViewAsType(source, R.id.rb_tab, "field 'rbTab'", RadioGroup.class);
    target.mFlContainer = finder.findRequiredViewAsType(source, R.id.vip_container, "field 'mFlContainer'", ViewPager.class);
  }

  /**
   * Nulls every bound field and then target, so a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.rbBlue = null;
    target.rbFinger = null;
    target.rbFace = null;
    target.rbKPwd = null;
    target.rbFingerF1 = null;
    target.rbCloudy = null;
    target.rbUFace = null;
    target.rbTab = null;
    target.mFlContainer = null;

    this.target = null;
  }
}
