/*
 * Connects a VisitorPwdFragment to its layout: the constructor finds seven views by id (title bar,
 * room name, name and phone inputs, contact-pick icon and two radio groups) and stores them in the
 * fragment's fields. Unbind nulls them all and may run only once.
 */
package com.norrano.elevator.ui.main.fragment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class VisitorPwdFragment_ViewBinding<T extends VisitorPwdFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so ButterKnife throws at bind time when an id is missing or the type
   * differs, before initEventAndData can use a null view.
   */
  public VisitorPwdFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mVisitorRoomName = finder.findRequiredViewAsType(source, R.id.visitor_room_name, "field 'mVisitorRoomName'", TextView.class);
    target.mVisitorName = finder.findRequiredViewAsType(source, R.id.visitor_name, "field 'mVisitorName'", EditText.class);
    target.mVisitorPhone = finder.findRequiredViewAsType(source, R.id.visitor_phone, "field 'mVisitorPhone'", EditText.class);
    target.mVisitorTxl = finder.findRequiredViewAsType(source, R.id.visitor_txl, "field 'mVisitorTxl'", ImageView.class);
    target.mVisitorTime = finder.findRequiredViewAsType(source, R.id.visitor_time, "field 'mVisitorTime'", RadioGroup.class);
    target.mVisitorTimes = finder.findRequiredViewAsType(source, R.id.visitor_times, "field 'mVisitorTimes'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared binding throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mVisitorRoomName = null;
    target.mVisitorName = null;
    target.mVisitorPhone = null;
    target.mVisitorTxl = null;
    target.mVisitorTime = null;
    target.mVisitorTimes = null;

    // The null target marks the binding as spent and releases the fragment.
    this.target = null;
  }
}
