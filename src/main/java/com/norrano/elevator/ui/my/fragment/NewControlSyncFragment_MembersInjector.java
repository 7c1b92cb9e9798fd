/*
 * Supplies NewControlSyncFragment with its presenter. injectMembers asks the provider for a
 * presenter on each call and stores it through BaseFragment_MembersInjector into the fragment's
 * inherited mPresenter field. create builds the same object as the constructor.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.NewControlSyncPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewControlSyncFragment_MembersInjector
    implements MembersInjector<NewControlSyncFragment> {
  private final Provider<NewControlSyncPresenter> mPresenterProvider;

  public NewControlSyncFragment_MembersInjector(
      Provider<NewControlSyncPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NewControlSyncFragment> create(
      Provider<NewControlSyncPresenter> mPresenterProvider) {
    return new NewControlSyncFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NewControlSyncFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
