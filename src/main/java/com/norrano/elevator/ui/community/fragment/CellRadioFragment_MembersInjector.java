/*
 * Dagger members injector for CellRadioFragment. create wraps a presenter provider. injectMembers
 * takes one presenter from it per call and hands it to the base fragment's injector, which sets
 * mPresenter.
 */
package com.norrano.elevator.ui.community.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.community.CellRadioPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CellRadioFragment_MembersInjector implements MembersInjector<CellRadioFragment> {
  private final Provider<CellRadioPresenter> mPresenterProvider;

  public CellRadioFragment_MembersInjector(Provider<CellRadioPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CellRadioFragment> create(
      Provider<CellRadioPresenter> mPresenterProvider) {
    return new CellRadioFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CellRadioFragment instance) {
    // Whether get returns a fresh presenter depends on how the provider's binding is scoped.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
