/*
 * Dagger member injector for ChangePhoneFragment. It keeps a provider of ChangPhonePresenter, and
 * each injectMembers call stores a presenter from it through the base fragment's injector, so
 * mPresenter is set on the instance.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.ChangPhonePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePhoneFragment_MembersInjector implements MembersInjector<ChangePhoneFragment> {
  private final Provider<ChangPhonePresenter> mPresenterProvider;

  public ChangePhoneFragment_MembersInjector(Provider<ChangPhonePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChangePhoneFragment> create(
      Provider<ChangPhonePresenter> mPresenterProvider) {
    return new ChangePhoneFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChangePhoneFragment instance) {
    // Provider.get runs once per injection; whether instances share a presenter depends on the
    // provider's scope.
    BaseFragment_MembersInjector.injectMPresenter(
        instance, mPresenterProvider.get());
  }
}
