/*
 * Gives a MyGroupChatFragment its presenter: on each injectMembers call, the stored provider
 * supplies a MyGroupChatPresenter, which is then set on the fragment.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.auth.MyGroupChatPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyGroupChatFragment_MembersInjector
    implements MembersInjector<MyGroupChatFragment> {
  private final Provider<MyGroupChatPresenter> mPresenterProvider;

  public MyGroupChatFragment_MembersInjector(Provider<MyGroupChatPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MyGroupChatFragment> create(
      Provider<MyGroupChatPresenter> mPresenterProvider) {
    return new MyGroupChatFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MyGroupChatFragment instance) {
    // The presenter field is set through the base fragment's injector.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
