/*
 * Holds GroupChatFragment's view bindings: the constructor fills the fragment's five view fields
 * from the inflated layout, and unbind clears them again. The fragment's code reads those fields,
 * so it needs binding to happen before setup and must stop using the views once unbind has run.
 */
package com.norrano.elevator.ui.main.fragment;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;
import com.norrano.elevator.widget.alphatabs.AlphaTabsIndicator;

public class GroupChatFragment_ViewBinding<T extends GroupChatFragment> implements Unbinder {
  protected T target;

  /**
   * Each view is looked up by id as a required view of the given type; the quoted field name is
   * used in the error when the view is missing or has the wrong type.
   */
  public GroupChatFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.atiTop = finder.findRequiredViewAsType(source, R.id.ati_top, "field 'atiTop'", AlphaTabsIndicator.class);
    target.vpContainer = finder.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.mCommentET = finder.findRequiredViewAsType(source, R.id.chat_comment, "field 'mCommentET'", EditText.class);
    target.mPublishET = finder.findRequiredViewAsType(source, R.id.tv_chat_publish, "field 'mPublishET'", TextView.class);
    target.mCommentLayout = finder.findRequiredViewAsType(source, R.id.chat_et_layout, "field 'mCommentLayout'", LinearLayout.class);
  }

  /**
   * Nulling the fields keeps the fragment from holding the destroyed views. target is cleared
   * last, so a second unbind throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.atiTop = null;
    target.vpContainer = null;
    target.mCommentET = null;
    target.mPublishET = null;
    target.mCommentLayout = null;

    this.target = null;
  }
}
