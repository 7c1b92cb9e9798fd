/*
 * Connects the fragment's annotated view fields to the views in its layout and later clears them.
 * The constructor fills all fourteen fields from the source's views by ID. unbind sets the same
 * fourteen back to null and drops the target, so a binding can be cleared only once.
 */
package com.norrano.elevator.ui.main.fragment;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class ShowKeyboardFragment_ViewBinding<T extends ShowKeyboardFragment> implements Unbinder {
  /**
   * Fragment whose fields are bound. It is null after unbind.
   */
  protected T target;

  /**
   * Each lookup finds the view with the given ID in source and casts it to the field's type. The
   * quoted field name is the text ButterKnife reports when a required view is missing or has
   * another type, so these IDs must exist in the layout the fragment inflates.
   */
  public ShowKeyboardFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", RelativeLayout.class);
    target.showPwd = finder.findRequiredViewAsType(source, R.id.showpwd, "field 'showPwd'", TextView.class);
    target.gvTimes = finder.findRequiredViewAsType(source, R.id.gv_times, "field 'gvTimes'", GridView.class);
    target.yxqTv = finder.findRequiredViewAsType(source, R.id.yxq_time, "field 'yxqTv'", TextView.class);
    target.moreBtn = finder.findRequiredViewAsType(source, R.id.more, "field 'moreBtn'", ImageView.class);
    target.mShowRoomName = finder.findRequiredViewAsType(source, R.id.show_visitor_room_name, "field 'mShowRoomName'", TextView.class);
    target.mShowName = finder.findRequiredViewAsType(source, R.id.show_visitor_name, "field 'mShowName'", TextView.class);
    target.mShowPhone = finder.findRequiredViewAsType(source, R.id.show_visitor_phone, "field 'mShowPhone'", TextView.class);
    target.mShowTime = finder.findRequiredViewAsType(source, R.id.show_visitor_time, "field 'mShowTime'", TextView.class);
    target.mVisitorRoomName = finder.findRequiredViewAsType(source, R.id.visitor_room_name, "field 'mVisitorRoomName'", TextView.class);
    target.mShowPwd = finder.findRequiredViewAsType(source, R.id.show_visitor_pwd, "field 'mShowPwd'", TextView.class);
    target.mVisitorName = finder.findRequiredViewAsType(source, R.id.visitor_name, "field 'mVisitorName'", EditText.class);
    target.mVisitorPhone = finder.findRequiredViewAsType(source, R.id.visitor_phone, "field 'mVisitorPhone'", EditText.class);
    target.mVisitorTxl = finder.findRequiredViewAsType(source, R.id.visitor_txl, "field 'mVisitorTxl'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Sets every bound field back to null so the fragment no longer holds its views. A second call
    // finds target already null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTitlebar = null;
    target.showPwd = null;
    target.gvTimes = null;
    target.yxqTv = null;
    target.moreBtn = null;
    target.mShowRoomName = null;
    target.mShowName = null;
    target.mShowPhone = null;
    target.mShowTime = null;
    target.mVisitorRoomName = null;
    target.mShowPwd = null;
    target.mVisitorName = null;
    target.mVisitorPhone = null;
    target.mVisitorTxl = null;

    this.target = null;
  }
}
