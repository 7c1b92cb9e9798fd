/*
 * Binds SettingFragment's title bar, three clickable rows, the visitor password text and the
 * protocol text into its fields, and sends clicks on five views to its onClick. Three of those
 * views are both fields and click targets, so each is found once and then cast, one lookup per id.
 * unbind nulls every field and detaches each listener. It works once; afterwards target is null
 * and a repeat call throws.
 */
package com.norrano.elevator.ui.my.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  private View view2131298280;

  private View view2131298314;

  private View view2131298281;

  private View view2131298240;

  private View view2131298316;

  public SettingFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.rlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", RelativeLayout.class);
    // The untyped view is kept here for the listener and for unbind, while castView hands the
    // typed view to the fragment field.
    view2131298280 = finder.findRequiredView(source, R.id.tv_open_elevator, "field 'tvOpenElevator' and method 'onClick'");
    target.tvOpenElevator = finder.castView(view2131298280, R.id.tv_open_elevator, "field 'tvOpenElevator'", TextView.class);
    // Debounced, so a rapid second tap is dropped; p0 lets onClick choose by view id.
    view2131298280.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131298314 = finder.findRequiredView(source, R.id.tv_set_q2_pwd, "field 'tvQ2Pwd' and method 'onClick'");
    target.tvQ2Pwd = finder.castView(view2131298314, R.id.tv_set_q2_pwd, "field 'tvQ2Pwd'", TextView.class);
    view2131298314.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131298281 = finder.findRequiredView(source, R.id.tv_open_elevator_setting, "field 'tvOpenElevatorSetting' and method 'onClick'");
    target.tvOpenElevatorSetting = finder.castView(view2131298281, R.id.tv_open_elevator_setting, "field 'tvOpenElevatorSetting'", TextView.class);
    view2131298281.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field-only lookups: these views get no listener here, so unbind has no listener of theirs to
    // clear.
    target.q2VisitorPwd = finder.findRequiredViewAsType(source, R.id.tv_q2_visitor_pwd, "field 'q2VisitorPwd'", TextView.class);
    target.protocol = finder.findRequiredViewAsType(source, R.id.my_user_protocol, "field 'protocol'", TextView.class);
    // tv_help and tv_share only take clicks; the fragment keeps no field for them.
    view2131298240 = finder.findRequiredView(source, R.id.tv_help, "method 'onClick'");
    view2131298240.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131298316 = finder.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    view2131298316.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise reach view fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTitlebar = null;
    target.tvOpenElevator = null;
    target.tvQ2Pwd = null;
    target.tvOpenElevatorSetting = null;
    target.q2VisitorPwd = null;
    target.protocol = null;

    // Only the five views with listeners are stored here, so only they are detached. The other
    // views are simply nulled in the fragment.
    view2131298280.setOnClickListener(null);
    view2131298280 = null;
    view2131298314.setOnClickListener(null);
    view2131298314 = null;
    view2131298281.setOnClickListener(null);
    view2131298281 = null;
    view2131298240.setOnClickListener(null);
    view2131298240 = null;
    view2131298316.setOnClickListener(null);
    view2131298316 = null;

    this.target = null;
  }
}
