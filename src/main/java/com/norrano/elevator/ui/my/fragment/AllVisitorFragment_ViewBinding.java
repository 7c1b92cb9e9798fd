/*
 * Looks up the fragment's title bar and its three option views by id, stores them in the
 * fragment's fields, and routes taps on the three options to AllVisitorFragment.onClick through
 * debounced listeners. unbind reverses all of this: it clears the fields and listeners, and it may
 * be called only once.
 */
package com.norrano.elevator.ui.my.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class AllVisitorFragment_ViewBinding<T extends AllVisitorFragment> implements Unbinder {
  protected T target;

  /**
   * These references are kept only so unbind can remove the click listeners after the target's
   * fields have been cleared.
   */
  private View cloudyView;

  private View qrcodeView;

  private View pwdView;

  public AllVisitorFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is missing from the inflated layout, and the quoted
    // text names the field in the error.
    target.rlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.tv_cloudy_visitor, "field 'tvCloudyVisitor' and method 'onClick'");
    target.tvCloudyVisitor = finder.castView(view, R.id.tv_cloudy_visitor, "field 'tvCloudyVisitor'", TextView.class);
    cloudyView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qrcode_visitor, "field 'tvQrcodeVisitor' and method 'onClick'");
    target.tvQrcodeVisitor = finder.castView(view, R.id.tv_qrcode_visitor, "field 'tvQrcodeVisitor'", TextView.class);
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pwd_visitor, "field 'tvPwdVisitor' and method 'onClick'");
    target.tvPwdVisitor = finder.castView(view, R.id.tv_pwd_visitor, "field 'tvPwdVisitor'", TextView.class);
    pwdView = view;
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
    // A second unbind fails fast here, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTitlebar = null;
    target.tvCloudyVisitor = null;
    target.tvQrcodeVisitor = null;
    target.tvPwdVisitor = null;

    cloudyView.setOnClickListener(null);
    cloudyView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
    pwdView.setOnClickListener(null);
    pwdView = null;

    this.target = null;
  }
}
