/*
 * Looks up SetOpenDoorFragment's title bar, four checkboxes and distance seek bar into its fields.
 * Clicks on five row views go to the fragment's onClick along with the clicked view. The rows are
 * kept in private fields here because the fragment holds none of them, which lets unbind remove
 * their listeners. unbind clears fields and listeners and works once; a repeat call throws because
 * target is already null.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class SetOpenDoorFragment_ViewBinding<T extends SetOpenDoorFragment> implements Unbinder {
  protected T target;

  private View view2131297820;

  private View view2131297816;

  private View view2131297818;

  private View view2131297822;

  private View view2131296854;

  /**
   * Each required lookup fails with the quoted description if the view is missing or, for typed
   * lookups, of another class. A failure partway leaves the fields looked up before it already
   * assigned.
   */
  public SetOpenDoorFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mOpenLcCb = finder.findRequiredViewAsType(source, R.id.open_door_lc_cb, "field 'mOpenLcCb'", AppCompatCheckBox.class);
    target.mBlueAutoCb = finder.findRequiredViewAsType(source, R.id.open_door_blue_auto_cb, "field 'mBlueAutoCb'", AppCompatCheckBox.class);
    target.mShackCb = finder.findRequiredViewAsType(source, R.id.open_door_shack_cb, "field 'mShackCb'", AppCompatCheckBox.class);
    target.mKeyCb = finder.findRequiredViewAsType(source, R.id.open_door_key_cb, "field 'mKeyCb'", AppCompatCheckBox.class);
    target.mDisSb = finder.findRequiredViewAsType(source, R.id.adjust_dis_sb, "field 'mDisSb'", AppCompatSeekBar.class);
    view2131297820 = finder.findRequiredView(source, R.id.open_door_lc, "method 'onClick'");
    // Debounced, so a rapid second tap is dropped. Passing p0 lets onClick pick its action from
    // the view id.
    view2131297820.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131297816 = finder.findRequiredView(source, R.id.open_door_blue_auto, "method 'onClick'");
    view2131297816.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The key and shake rows are bound in this order, but onClick's behaviour depends only on each
    // view's id, not on binding order.
    view2131297818 = finder.findRequiredView(source, R.id.open_door_key, "method 'onClick'");
    view2131297818.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131297822 = finder.findRequiredView(source, R.id.open_door_shack, "method 'onClick'");
    view2131297822.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // goto_setting uses the same onClick, which handles it by id by registering push and opening
    // the auto-start page rather than flipping a checkbox.
    view2131296854 = finder.findRequiredView(source, R.id.goto_setting, "method 'onClick'");
    view2131296854.setOnClickListener(new DebouncingOnClickListener() {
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

    target.mRlTitlebar = null;
    target.mOpenLcCb = null;
    target.mBlueAutoCb = null;
    target.mShackCb = null;
    target.mKeyCb = null;
    target.mDisSb = null;

    // Listeners are removed before the references are dropped, so the rows cannot reach the
    // fragment after unbinding.
    view2131297820.setOnClickListener(null);
    view2131297820 = null;
    view2131297816.setOnClickListener(null);
    view2131297816 = null;
    view2131297818.setOnClickListener(null);
    view2131297818 = null;
    view2131297822.setOnClickListener(null);
    view2131297822 = null;
    view2131296854.setOnClickListener(null);
    view2131296854 = null;

    this.target = null;
  }
}
