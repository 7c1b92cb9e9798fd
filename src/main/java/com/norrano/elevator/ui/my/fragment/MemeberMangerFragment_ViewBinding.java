/*
 * Connects the fragment's four view fields to the inflated layout and later clears them: the
 * constructor looks each one up by id and type, and unbind sets them to null and drops the target.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;

public class MemeberMangerFragment_ViewBinding<T extends MemeberMangerFragment> implements Unbinder {
  protected T target;

  public MemeberMangerFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails here, and the quoted field
    // name appears in that error.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mRvMemeberManger = finder.findRequiredViewAsType(source, R.id.rv_memeber_manger, "field 'mRvMemeberManger'", RecyclerView.class);
    target.mSrlRefresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipyRefreshLayout.class);
    target.mMemberCheckTv = finder.findRequiredViewAsType(source, R.id.memeber_check, "field 'mMemberCheckTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mRvMemeberManger = null;
    target.mSrlRefresh = null;
    target.mMemberCheckTv = null;

    this.target = null;
  }
}
