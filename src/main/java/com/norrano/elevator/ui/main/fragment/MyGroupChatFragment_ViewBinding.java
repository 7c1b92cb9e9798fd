/*
 * Points MyGroupChatFragment's five view fields at views found by id in the given source and later
 * clears them. The constructor fills the fields, and unbind nulls them and drops the target, so
 * each binding can be undone only once.
 */
package com.norrano.elevator.ui.main.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;
import com.norrano.elevator.widget.CircleImageView;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;

public class MyGroupChatFragment_ViewBinding<T extends MyGroupChatFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyGroupChatFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes the finder fail with
    // a message that names the field.
    target.mRvGroupChar = finder.findRequiredViewAsType(source, R.id.rv_my_group_chat, "field 'mRvGroupChar'", RecyclerView.class);
    target.mSrlRefresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipyRefreshLayout.class);
    target.mUserImage = finder.findRequiredViewAsType(source, R.id.user_image, "field 'mUserImage'", CircleImageView.class);
    target.mUserName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserPhone = finder.findRequiredViewAsType(source, R.id.user_phone, "field 'mUserPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvGroupChar = null;
    target.mSrlRefresh = null;
    target.mUserImage = null;
    target.mUserName = null;
    target.mUserPhone = null;

    this.target = null;
  }
}
