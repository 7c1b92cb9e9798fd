/*
 * Binds AddMemerberFragment's annotated fields to views found in the source by id, and wires the
 * IC card row and the add button to icCard and onClick. unbind nulls every bound field, removes
 * both click listeners and drops the target reference. A second unbind throws an
 * IllegalStateException.
 */
package com.norrano.elevator.ui.my.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class AddMemerberFragment_ViewBinding<T extends AddMemerberFragment> implements Unbinder {
  protected T target;

  private View icCardView;

  private View addView;

  public AddMemerberFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The IC card row is both a bound field and a click target, so its view is looked up once and
    // used for both.
    view = finder.findRequiredView(source, R.id.rl_ic_card, "field 'mRlIcCard' and method 'icCard'");
    target.mRlIcCard = finder.castView(view, R.id.rl_ic_card, "field 'mRlIcCard'", RelativeLayout.class);
    icCardView = view;
    // A DebouncingOnClickListener is used, so a rapid second tap shortly after the first is
    // ignored rather than opening the sheet twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.icCard();
      }
    });
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mEtName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mRbHome = finder.findRequiredViewAsType(source, R.id.rb_home, "field 'mRbHome'", RadioButton.class);
    target.mRbRent = finder.findRequiredViewAsType(source, R.id.rb_rent, "field 'mRbRent'", RadioButton.class);
    target.mTvIcNum = finder.findRequiredViewAsType(source, R.id.tv_ic_num, "field 'mTvIcNum'", TextView.class);
    target.mRlLcInfo = finder.findRequiredViewAsType(source, R.id.rl_lc_info, "field 'mRlLcInfo'", LinearLayout.class);
    target.mRlLcGrop = finder.findRequiredViewAsType(source, R.id.rl_lc_group, "field 'mRlLcGrop'", RadioGroup.class);
    target.mRlLcOutInfo = finder.findRequiredViewAsType(source, R.id.rl_lc_out_layout, "field 'mRlLcOutInfo'", LinearLayout.class);
    target.mRlLcInInfo = finder.findRequiredViewAsType(source, R.id.rl_lc_in_layout, "field 'mRlLcInInfo'", LinearLayout.class);
    target.mRlLcOutGrop = finder.findRequiredViewAsType(source, R.id.rl_lc_out_group, "field 'mRlLcOutGrop'", RadioGroup.class);
    // The add button is bound only for clicks; the fragment has no field for it, so only its view
    // is kept here for unbind.
    view = finder.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, which makes this check fail on any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlIcCard = null;
    target.mRlTitlebar = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mRbHome = null;
    target.mRbRent = null;
    target.mTvIcNum = null;
    target.mRlLcInfo = null;
    target.mRlLcGrop = null;
    target.mRlLcOutInfo = null;
    target.mRlLcInInfo = null;
    target.mRlLcOutGrop = null;

    // Listeners are cleared so that the views no longer hold references back to the fragment.
    icCardView.setOnClickListener(null);
    icCardView = null;
    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}
