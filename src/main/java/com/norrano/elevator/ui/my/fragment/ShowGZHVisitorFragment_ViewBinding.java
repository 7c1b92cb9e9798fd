/*
 * Looks up the views of a ShowGZHVisitorFragment by id in a given source and stores them in the
 * fragment's fields: the title bar, a room list, consent and refusal sections, start and end time
 * texts, a WheelView, a reason RadioGroup, a text input, and a floor container. unbind nulls every
 * one of those fields, and a later call to unbind throws.
 */
package com.norrano.elevator.ui.my.fragment;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.qqtheme.framework.widget.WheelView;

import com.norrano.elevator.R;

public class ShowGZHVisitorFragment_ViewBinding<T extends ShowGZHVisitorFragment> implements Unbinder {
  protected T target;

  public ShowGZHVisitorFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A view that is missing or of the wrong type stops binding here, so fields assigned before it
    // stay set and the ones after it stay unset.
    target.rlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", RelativeLayout.class);
    target.roomList = finder.findRequiredViewAsType(source, R.id.room_list, "field 'roomList'", ListView.class);
    target.agreeLayout = finder.findRequiredViewAsType(source, R.id.agree_layout, "field 'agreeLayout'", LinearLayout.class);
    target.agreeTimesLayout = finder.findRequiredViewAsType(source, R.id.agree_times_layout, "field 'agreeTimesLayout'", LinearLayout.class);
    target.agreeStartTime = finder.findRequiredViewAsType(source, R.id.agree_start_time, "field 'agreeStartTime'", TextView.class);
    target.agreeEndTime = finder.findRequiredViewAsType(source, R.id.agree_end_time, "field 'agreeEndTime'", TextView.class);
    // The wheel widget comes from the cn.qqtheme framework; its id must point to that class in the
    // layout.
    target.agreeTimes = finder.findRequiredViewAsType(source, R.id.agree_times, "field 'agreeTimes'", WheelView.class);
    target.errReasonLayout = finder.findRequiredViewAsType(source, R.id.err_reason_layout, "field 'errReasonLayout'", RadioGroup.class);
    target.disAgreeLayout = finder.findRequiredViewAsType(source, R.id.disagree_layout, "field 'disAgreeLayout'", LinearLayout.class);
    // The field is named as if it held a TextView, but it is bound to an EditText found under the
    // err_4_et id.
    target.errReasonTv = finder.findRequiredViewAsType(source, R.id.err_4_et, "field 'errReasonTv'", EditText.class);
    // The floor field is looked up under rv_floor and must be a LinearLayout.
    target.mLcRg = finder.findRequiredViewAsType(source, R.id.rv_floor, "field 'mLcRg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTitlebar = null;
    target.roomList = null;
    target.agreeLayout = null;
    target.agreeTimesLayout = null;
    target.agreeStartTime = null;
    target.agreeEndTime = null;
    target.agreeTimes = null;
    target.errReasonLayout = null;
    target.disAgreeLayout = null;
    target.errReasonTv = null;
    target.mLcRg = null;

    // Dropping the reference makes this binding unusable afterwards.
    this.target = null;
  }
}
