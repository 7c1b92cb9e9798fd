/*
 * Supplies the presenter to a RegisterFragment: injectMembers takes an instance from the stored
 * provider and passes it to BaseFragment_MembersInjector.injectMPresenter, which sets the
 * fragment's mPresenter. The provider is fixed at construction, and create is a static factory
 * that does the same.
 */
package com.norrano.elevator.ui.auth.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.auth.RegisterPrsenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class RegisterFragment_MembersInjector implements MembersInjector<RegisterFragment> {
  private final Provider<RegisterPrsenter> mPresenterProvider;

  public RegisterFragment_MembersInjector(Provider<RegisterPrsenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RegisterFragment> create(
      Provider<RegisterPrsenter> mPresenterProvider) {
    return new RegisterFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RegisterFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
