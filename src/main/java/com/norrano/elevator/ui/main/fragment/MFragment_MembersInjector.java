/*
 * Supplies MFragment's presenter from a Dagger Provider through the shared base-fragment injector.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.main.MainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MFragment_MembersInjector implements MembersInjector<MFragment> {
  private final Provider<MainPresenter> mPresenterProvider;

  public MFragment_MembersInjector(Provider<MainPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MFragment> create(Provider<MainPresenter> mPresenterProvider) {
    return new MFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MFragment instance) {
    // get() is called on every injection, so whether presenters are shared depends on the
    // provider's scope.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }

}
