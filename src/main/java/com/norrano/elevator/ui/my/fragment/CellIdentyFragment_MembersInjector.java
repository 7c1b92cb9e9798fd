/*
 * Dagger members injector for CellIdentyFragment. On each injectMembers call it takes a presenter
 * from the provider and sets it through the base fragment's injector.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.CellIdentyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CellIdentyFragment_MembersInjector implements MembersInjector<CellIdentyFragment> {
  private final Provider<CellIdentyPresenter> mPresenterProvider;

  public CellIdentyFragment_MembersInjector(Provider<CellIdentyPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CellIdentyFragment> create(
      Provider<CellIdentyPresenter> mPresenterProvider) {
    return new CellIdentyFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CellIdentyFragment instance) {
    // The provider is asked again on every injection.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
