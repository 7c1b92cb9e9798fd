/*
 * Supplies a DoorNumFragment with its presenter. create wraps a DoorNumPresenter provider, and
 * injectMembers takes one presenter from it and passes it to the BaseFragment helper, which sets
 * the field that initEventAndData later uses as mPresenter.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.main.DoorNumPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoorNumFragment_MembersInjector implements MembersInjector<DoorNumFragment> {
  private final Provider<DoorNumPresenter> mPresenterProvider;

  public DoorNumFragment_MembersInjector(Provider<DoorNumPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DoorNumFragment> create(
      Provider<DoorNumPresenter> mPresenterProvider) {
    return new DoorNumFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(DoorNumFragment instance) {
    // get() is called on each injection; whether this yields a fresh presenter depends on the
    // provider.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
