/*
 * Supplies a VisitorPwdFragment with its presenter: the injector keeps a provider and, on each
 * injectMembers call, passes one VisitorPwdPresenter from it to the base-fragment injection that
 * sets the presenter field.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.auth.VisitorPwdPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VisitorPwdFragment_MembersInjector implements MembersInjector<VisitorPwdFragment> {
  private final Provider<VisitorPwdPresenter> mPresenterProvider;

  public VisitorPwdFragment_MembersInjector(Provider<VisitorPwdPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VisitorPwdFragment> create(
      Provider<VisitorPwdPresenter> mPresenterProvider) {
    return new VisitorPwdFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VisitorPwdFragment instance) {
    // The field is declared on the base fragment, so the base injector assigns it; the provider is
    // asked again on every call.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
