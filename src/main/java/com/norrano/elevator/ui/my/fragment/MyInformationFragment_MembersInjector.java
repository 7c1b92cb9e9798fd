/*
 * Dagger members injector for MyInformationFragment. It holds a provider of
 * MyInformationPresenter. On each injectMembers call it asks that provider for a presenter and
 * passes it to the base-fragment injector's injectMPresenter.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.MyInformationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyInformationFragment_MembersInjector implements MembersInjector<MyInformationFragment> {
  private final Provider<MyInformationPresenter> mPresenterProvider;

  public MyInformationFragment_MembersInjector(Provider<MyInformationPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MyInformationFragment> create(
      Provider<MyInformationPresenter> mPresenterProvider) {
    return new MyInformationFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MyInformationFragment instance) {
    // get() runs again for every injection, so whether fragments share one presenter depends on
    // how the provider is scoped.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
