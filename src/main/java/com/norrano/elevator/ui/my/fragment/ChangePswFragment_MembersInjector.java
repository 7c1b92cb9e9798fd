/*
 * Dagger member injector for ChangePswFragment. It keeps a provider of ChangPswPresenter, and each
 * injectMembers call takes a presenter from it and stores it through the base fragment's injector
 * as mPresenter.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.ChangPswPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePswFragment_MembersInjector implements MembersInjector<ChangePswFragment> {
  private final Provider<ChangPswPresenter> mPresenterProvider;

  public ChangePswFragment_MembersInjector(Provider<ChangPswPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChangePswFragment> create(
      Provider<ChangPswPresenter> mPresenterProvider) {
    return new ChangePswFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChangePswFragment instance) {
    // get runs per injection, so the provider's scope decides whether a fresh presenter is
    // returned.
    BaseFragment_MembersInjector.injectMPresenter(
        instance, mPresenterProvider.get());
  }
}
