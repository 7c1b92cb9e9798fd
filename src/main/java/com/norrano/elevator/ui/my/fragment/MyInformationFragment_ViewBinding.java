/*
 * Binds MyInformationFragment's views and click handling from a layout source, and later releases
 * them. The constructor looks up each required view by resource id through the Finder and casts
 * the ones stored as fields on the fragment. It also routes clicks on seven views to the
 * fragment's single onClick method through debouncing listeners. The clickable views are kept here
 * so unbind can detach their listeners. unbind works once after construction, since it clears the
 * target and a second call throws.
 */
package com.norrano.elevator.ui.my.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;
import com.norrano.elevator.widget.CircleImageView;

public class MyInformationFragment_ViewBinding<T extends MyInformationFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable views so unbind can remove the listeners installed on them; the
   * field-bound views are stored on the target instead.
   */
  private View ivHeadView;

  private View chargePwdView;

  private View exitView;

  private View sexView;

  private View ageView;

  private View phoneView;

  private View nameView;

  /**
   * target is final so the anonymous listeners can capture it. Every listener calls the same
   * target.onClick with the clicked view, so the fragment must tell the seven views apart by their
   * ids.
   */
  public MyInformationFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws for a missing id rather than returning null; the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.rl_titlebar, "field 'mRlTitlebar'");
    target.mRlTitlebar = finder.castView(view, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'", TextView.class);
    view = finder.findRequiredView(source, R.id.et_age, "field 'mEtAge'");
    target.mEtAge = finder.castView(view, R.id.et_age, "field 'mEtAge'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = finder.findRequiredView(source, R.id.et_sex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.et_sex, "field 'mTvSex'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_pwd, "field 'mTvPwd'");
    target.mTvPwd = finder.castView(view, R.id.tv_pwd, "field 'mTvPwd'", TextView.class);
    // The head image is both a field and a click target. The same view is cast into mIvHead and
    // also kept in ivHeadView for its listener.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'onClick'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
    ivHeadView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining six views are bound only for clicks; the fragment keeps no field for them,
    // only this binding does.
    view = finder.findRequiredView(source, R.id.rl_charge_pwd, "method 'onClick'");
    chargePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit, "method 'onClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sex, "method 'onClick'");
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_age, "method 'onClick'");
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_phone, "method 'onClick'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_name, "method 'onClick'");
    nameView = view;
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
    // A null target means unbind already ran, so a second call throws instead of dereferencing the
    // already-nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's view fields lets the view hierarchy be released while the fragment
    // object itself lives on.
    target.mRlTitlebar = null;
    target.mEtName = null;
    target.mEtAge = null;
    target.mTvPhone = null;
    target.mTvSex = null;
    target.mTvPwd = null;
    target.mIvHead = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the target and would otherwise keep the fragment reachable from the views.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    chargePwdView.setOnClickListener(null);
    chargePwdView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    nameView.setOnClickListener(null);
    nameView = null;

    // Nulling target last marks this binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
