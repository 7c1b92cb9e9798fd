/*
 * Dagger member injector for AddMemerberFragment. Each injectMembers call takes a presenter from
 * the provider and stores it on the fragment through
 * BaseFragment_MembersInjector.injectMPresenter.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.AddMemerberPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddMemerberFragment_MembersInjector implements MembersInjector<AddMemerberFragment> {
  private final Provider<AddMemerberPresenter> mPresenterProvider;

  public AddMemerberFragment_MembersInjector(Provider<AddMemerberPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AddMemerberFragment> create(
      Provider<AddMemerberPresenter> mPresenterProvider) {
    return new AddMemerberFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AddMemerberFragment instance) {
    // provider.get() runs on every injection, so the provider's scoping decides whether instances
    // are shared.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
