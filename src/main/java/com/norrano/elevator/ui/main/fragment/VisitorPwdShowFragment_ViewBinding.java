/*
 * Connects a VisitorPwdShowFragment to its layout by finding nine views by id (title bar, eight
 * text views) and storing them in the fragment's fields; unbind nulls each and may run once.
 */
package com.norrano.elevator.ui.main.fragment;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class VisitorPwdShowFragment_ViewBinding<T extends VisitorPwdShowFragment> implements Unbinder {
  protected T target;

  /**
   * Required lookups throw if a view is missing or is not of the asked type.
   */
  public VisitorPwdShowFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mVisitorRoomName = finder.findRequiredViewAsType(source, R.id.visitor_room_name, "field 'mVisitorRoomName'", TextView.class);
    target.mVisitorName = finder.findRequiredViewAsType(source, R.id.visitor_name, "field 'mVisitorName'", TextView.class);
    target.mVisitorPhone = finder.findRequiredViewAsType(source, R.id.visitor_phone, "field 'mVisitorPhone'", TextView.class);
    target.mVisitorTime = finder.findRequiredViewAsType(source, R.id.visitor_time, "field 'mVisitorTime'", TextView.class);
    target.mVisitorPwd = finder.findRequiredViewAsType(source, R.id.visitor_pwd, "field 'mVisitorPwd'", TextView.class);
    target.mVisitorShare = finder.findRequiredViewAsType(source, R.id.visitor_share, "field 'mVisitorShare'", TextView.class);
    target.mVisitorShareName = finder.findRequiredViewAsType(source, R.id.visitor_share_name, "field 'mVisitorShareName'", TextView.class);
    // The count-label field is bound to the visitor_times id, not to an id named after the field.
    target.mVisitorShareTimes = finder.findRequiredViewAsType(source, R.id.visitor_times, "field 'mVisitorShareTimes'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mVisitorRoomName = null;
    target.mVisitorName = null;
    target.mVisitorPhone = null;
    target.mVisitorTime = null;
    target.mVisitorPwd = null;
    target.mVisitorShare = null;
    target.mVisitorShareName = null;
    target.mVisitorShareTimes = null;

    // Clearing the target releases the fragment and marks the binding as used.
    this.target = null;
  }
}
