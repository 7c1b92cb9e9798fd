/*
 * Gives a RoomCallFragment its presenter for Dagger. create wraps a provider, and each
 * injectMembers call asks that provider for a RoomCallPresenter and passes it to
 * BaseFragment_MembersInjector.injectMPresenter.
 */
package com.norrano.elevator.ui.community.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.community.RoomCallPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoomCallFragment_MembersInjector implements MembersInjector<RoomCallFragment> {
  private final Provider<RoomCallPresenter> mPresenterProvider;

  public RoomCallFragment_MembersInjector(Provider<RoomCallPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RoomCallFragment> create(
      Provider<RoomCallPresenter> mPresenterProvider) {
    return new RoomCallFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RoomCallFragment instance) {
    // get() runs once per injection, so whether two fragments share one presenter depends on how
    // the provider is scoped.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
