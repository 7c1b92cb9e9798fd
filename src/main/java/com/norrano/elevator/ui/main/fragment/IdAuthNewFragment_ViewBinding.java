/*
 * Binds views from a layout to fields of an IdAuthNewFragment through ButterKnife and routes
 * clicks on eight container views to the fragment's single onClick(View). The constructor looks up
 * each view by resource id in source, casts it, stores it on the target, and keeps the clickable
 * views in private fields. unbind() then clears the target fields and detaches those listeners. It
 * must run once, after the constructor; a second call throws.
 */
package com.norrano.elevator.ui.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class IdAuthNewFragment_ViewBinding<T extends IdAuthNewFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() sets it to null so that a repeated call
   * can be detected.
   */
  protected T target;

  /**
   * Each of these eight View fields keeps a clickable view so unbind() can remove its listener
   * after the target's own field, where there is one, has been cleared.
   */
  private View icLayoutView;

  private View cityLayoutView;

  private View projectLayoutView;

  private View unitLayoutView;

  private View countryLayoutView;

  private View roomLayoutView;

  private View userLayoutView;

  private View idLayoutView;

  /**
   * source is the object that Finder searches, such as a root View, and it must already contain
   * every id listed here. A missing id or a view of the wrong class throws while the fragment is
   * half bound. The quoted description appears only in that error message.
   */
  public IdAuthNewFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    View view;
    // findRequiredView is used here instead of findRequiredViewAsType because the raw View is
    // needed both for the field cast and for the listener.
    view = finder.findRequiredView(source, R.id.id_ic_layout, "field 'mIcLayout' and method 'onClick'");
    target.mIcLayout = finder.castView(view, R.id.id_ic_layout, "field 'mIcLayout'", LinearLayout.class);
    icLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset is posted, so a fast
    // double tap reaches onClick once. All eight listeners forward to the same method, which must
    // tell them apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views get fields but no listeners, so unbind() only nulls them.
    target.mLCOutLayout = finder.findRequiredViewAsType(source, R.id.id_lc_out_layout, "field 'mLCOutLayout'", LinearLayout.class);
    target.mLCInLayout = finder.findRequiredViewAsType(source, R.id.id_lc_in_layout, "field 'mLCInLayout'", LinearLayout.class);
    target.mCountryTV = finder.findRequiredViewAsType(source, R.id.id_country_tv, "field 'mCountryTV'", TextView.class);
    target.mCityTV = finder.findRequiredViewAsType(source, R.id.id_city_tv, "field 'mCityTV'", TextView.class);
    target.mProjectTV = finder.findRequiredViewAsType(source, R.id.id_project_tv, "field 'mProjectTV'", TextView.class);
    target.mUnitTV = finder.findRequiredViewAsType(source, R.id.id_unit_tv, "field 'mUnitTV'", TextView.class);
    target.mRoomTV = finder.findRequiredViewAsType(source, R.id.id_room_tv, "field 'mRoomTV'", TextView.class);
    target.mNameTV = finder.findRequiredViewAsType(source, R.id.id_name_tv, "field 'mNameTV'", TextView.class);
    target.mIcTV = finder.findRequiredViewAsType(source, R.id.id_ic_tv, "field 'mIcTV'", TextView.class);
    target.mIdTV = finder.findRequiredViewAsType(source, R.id.id_id_tv, "field 'mIdTV'", TextView.class);
    target.mShenFenRG = finder.findRequiredViewAsType(source, R.id.id_shenfen_rg, "field 'mShenFenRG'", RadioGroup.class);
    target.mLcInRG = finder.findRequiredViewAsType(source, R.id.rl_lc_in_group, "field 'mLcInRG'", RadioGroup.class);
    target.mLcOutRG = finder.findRequiredViewAsType(source, R.id.rl_lc_out_group, "field 'mLcOutRG'", RadioGroup.class);
    // This and the following layouts have no target field. The private field is the only reference
    // kept for unbinding.
    view = finder.findRequiredView(source, R.id.id_city_layout, "method 'onClick'");
    cityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_project_layout, "method 'onClick'");
    projectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_unit_layout, "method 'onClick'");
    unitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_country_layout, "method 'onClick'");
    countryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_room_layout, "method 'onClick'");
    roomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_user_layout, "method 'onClick'");
    userLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_id_layout, "method 'onClick'");
    idLayoutView = view;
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
    // A second unbind(), or one after a failed constructor left target null, fails here before
    // touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the view hierarchy, so any later code
    // in the fragment that reads them will see null.
    target.mRlTitlebar = null;
    target.mIcLayout = null;
    target.mLCOutLayout = null;
    target.mLCInLayout = null;
    target.mCountryTV = null;
    target.mCityTV = null;
    target.mProjectTV = null;
    target.mUnitTV = null;
    target.mRoomTV = null;
    target.mNameTV = null;
    target.mIcTV = null;
    target.mIdTV = null;
    target.mShenFenRG = null;
    target.mLcInRG = null;
    target.mLcOutRG = null;

    // Removing each listener also drops the anonymous class's hold on target, so the views no
    // longer keep the fragment reachable.
    icLayoutView.setOnClickListener(null);
    icLayoutView = null;
    cityLayoutView.setOnClickListener(null);
    cityLayoutView = null;
    projectLayoutView.setOnClickListener(null);
    projectLayoutView = null;
    unitLayoutView.setOnClickListener(null);
    unitLayoutView = null;
    countryLayoutView.setOnClickListener(null);
    countryLayoutView = null;
    roomLayoutView.setOnClickListener(null);
    roomLayoutView = null;
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
    idLayoutView.setOnClickListener(null);
    idLayoutView = null;

    // Cleared last, so that an exception in an earlier step leaves target set.
    this.target = null;
  }
}
