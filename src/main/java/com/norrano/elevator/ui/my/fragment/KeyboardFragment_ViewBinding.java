/*
 * Links KeyboardFragment's view fields and its delete button to the inflated layout through
 * ButterKnife. The constructor looks up each required view by id with the given Finder, casts it
 * to the field's type and stores it on the target; the description string names the field in the
 * error raised if that view is missing. The delete button gets a debouncing listener that forwards
 * clicks to the fragment's onClick. unbind() undoes all of this by clearing every field and the
 * listener, and because target is then null, a second call throws.
 */
package com.norrano.elevator.ui.my.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class KeyboardFragment_ViewBinding<T extends KeyboardFragment> implements Unbinder {
  protected T target;

  /**
   * This holds the delete button so that unbind() can remove its click listener from the same
   * view.
   */
  private View view2131296739;

  public KeyboardFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", RelativeLayout.class);
    target.pwdSetLayout = finder.findRequiredViewAsType(source, R.id.pwd_set_layout, "field 'pwdSetLayout'", FrameLayout.class);
    // The id textview is bound to editPaw, the hidden input whose watcher fills the four digit
    // boxes.
    target.editPaw = finder.findRequiredViewAsType(source, R.id.textview, "field 'editPaw'", EditText.class);
    target.checkcode_tv1 = finder.findRequiredViewAsType(source, R.id.checkcode_tv1, "field 'checkcode_tv1'", TextView.class);
    target.checkcode_tv2 = finder.findRequiredViewAsType(source, R.id.checkcode_tv2, "field 'checkcode_tv2'", TextView.class);
    target.checkcode_tv3 = finder.findRequiredViewAsType(source, R.id.checkcode_tv3, "field 'checkcode_tv3'", TextView.class);
    target.checkcode_tv4 = finder.findRequiredViewAsType(source, R.id.checkcode_tv4, "field 'checkcode_tv4'", TextView.class);
    target.titlePwdTipsTv = finder.findRequiredViewAsType(source, R.id.title_pwd_tips, "field 'titlePwdTipsTv'", TextView.class);
    target.titlePwdTv = finder.findRequiredViewAsType(source, R.id.title_pwd, "field 'titlePwdTv'", TextView.class);
    target.roomNumTv = finder.findRequiredViewAsType(source, R.id.room_num_tv, "field 'roomNumTv'", TextView.class);
    target.showPwd = finder.findRequiredViewAsType(source, R.id.showpwd, "field 'showPwd'", TextView.class);
    target.syncBtn = finder.findRequiredViewAsType(source, R.id.sync_pwd, "field 'syncBtn'", Button.class);
    // The description names a method rather than a field, because this view is bound only for the
    // onClick handler.
    view = finder.findRequiredView(source, R.id.del_pwd, "method 'onClick'");
    view2131296739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null target marks bindings that were already cleared, which makes a repeated unbind
    // fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTitlebar = null;
    target.pwdSetLayout = null;
    target.editPaw = null;
    target.checkcode_tv1 = null;
    target.checkcode_tv2 = null;
    target.checkcode_tv3 = null;
    target.checkcode_tv4 = null;
    target.titlePwdTipsTv = null;
    target.titlePwdTv = null;
    target.roomNumTv = null;
    target.showPwd = null;
    target.syncBtn = null;

    view2131296739.setOnClickListener(null);
    view2131296739 = null;

    // Dropping the target reference is what makes any later unbind call throw.
    this.target = null;
  }
}
