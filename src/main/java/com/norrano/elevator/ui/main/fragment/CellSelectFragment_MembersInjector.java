/*
 * Dagger members injector for CellSelectFragment. It wraps a provider of CellSelectPresenter, and
 * on each injectMembers call it takes one presenter from the provider and hands it to
 * BaseFragment_MembersInjector.injectMPresenter for that fragment.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.main.CellSelectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CellSelectFragment_MembersInjector
    implements MembersInjector<CellSelectFragment> {
  private final Provider<CellSelectPresenter> mPresenterProvider;

  public CellSelectFragment_MembersInjector(Provider<CellSelectPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CellSelectFragment> create(
      Provider<CellSelectPresenter> mPresenterProvider) {
    return new CellSelectFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CellSelectFragment instance) {
    // A presenter is requested anew on every injection, so sharing between instances depends on
    // the provider's scope.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
