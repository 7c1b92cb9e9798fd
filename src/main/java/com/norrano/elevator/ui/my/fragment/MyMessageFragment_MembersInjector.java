/*
 * Dagger members injector for MyMessageFragment. It keeps a provider of MyMessagePresenter. For
 * each injectMembers call it obtains a presenter from that provider and passes it to the
 * base-fragment injector's injectMPresenter.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.MyMessagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyMessageFragment_MembersInjector implements MembersInjector<MyMessageFragment> {
  private final Provider<MyMessagePresenter> mPresenterProvider;

  public MyMessageFragment_MembersInjector(Provider<MyMessagePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MyMessageFragment> create(
      Provider<MyMessagePresenter> mPresenterProvider) {
    return new MyMessageFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MyMessageFragment instance) {
    // A new get() call happens per injection; provider scoping decides whether the presenter is
    // shared.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
