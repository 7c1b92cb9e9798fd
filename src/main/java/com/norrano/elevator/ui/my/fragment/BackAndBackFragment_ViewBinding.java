/*
 * Binds the settings fragment's views into its fields and sends clicks from five views to its
 * single onClick, then undoes all of it on unbind. The constructor looks up each view by resource
 * id through the Finder and casts the typed ones. It also keeps its own reference to every
 * clickable view, so unbind can detach the listeners later. Each listener is a
 * DebouncingOnClickListener, which ignores repeat clicks that come in quick succession before
 * forwarding to target.onClick(v). Unbind works once per binding; a second call throws, because
 * target is cleared at the end.
 */
package com.norrano.elevator.ui.my.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class BackAndBackFragment_ViewBinding<T extends BackAndBackFragment> implements Unbinder {
  /**
   * Held so unbind can null the fragment's fields; set to null after unbind, which marks this
   * binding as cleared.
   */
  protected T target;

  /**
   * These hold the clickable views apart from the fragment. Only switchNotify also has a field on
   * the target, so for the other four this is the only reference unbind can use to remove the
   * listener.
   */
  private View switchNotify;

  private View rlVersion;

  private View tvSevicePhone;

  private View tvBack;

  private View tvAccountManager;

  public BackAndBackFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mTvVersionCode = finder.findRequiredViewAsType(source, R.id.tv_version_code, "field 'mTvVersionCode'", TextView.class);
    target.mTvUserProtocol = finder.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'mTvUserProtocol'", TextView.class);
    target.switchLanguage = finder.findRequiredViewAsType(source, R.id.switch_language, "field 'switchLanguage'", TextView.class);
    // switch_notify is both a field and a click source, so it is fetched untyped first and then
    // cast for the field, while the raw View gets the listener. The description names both uses,
    // so an error about a missing view says what needed it.
    view = finder.findRequiredView(source, R.id.switch_notify, "field 'switchNotify' and method 'onClick'");
    target.switchNotify = finder.castView(view, R.id.switch_notify, "field 'switchNotify'", TextView.class);
    switchNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_version only drives clicks and has no field on the fragment. All five listeners call the
    // same onClick, so the fragment must tell them apart by the id of v.
    view = finder.findRequiredView(source, R.id.rl_version, "method 'onClick'");
    rlVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sevice_phone, "method 'onClick'");
    tvSevicePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    tvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_account_manager, "method 'onClick'");
    tvAccountManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from clearing fields on an already released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mTvVersionCode = null;
    target.mTvUserProtocol = null;
    target.switchLanguage = null;
    target.switchNotify = null;

    // Removing each listener drops the anonymous listener, which captures target, from the view.
    switchNotify.setOnClickListener(null);
    switchNotify = null;
    rlVersion.setOnClickListener(null);
    rlVersion = null;
    tvSevicePhone.setOnClickListener(null);
    tvSevicePhone = null;
    tvBack.setOnClickListener(null);
    tvBack = null;
    tvAccountManager.setOnClickListener(null);
    tvAccountManager = null;

    this.target = null;
  }
}
