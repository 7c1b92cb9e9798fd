/*
 * Puts the presenter into a repair-form fragment during injection, using the Provider given at
 * construction and storing the presenter in the base fragment's presenter field.
 */
package com.norrano.elevator.ui.community.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.community.OnlineRepairePrsenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnlineRepaireFragment_MembersInjector implements MembersInjector<OnlineRepaireFragment> {
  private final Provider<OnlineRepairePrsenter> mPresenterProvider;

  public OnlineRepaireFragment_MembersInjector(Provider<OnlineRepairePrsenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<OnlineRepaireFragment> create(Provider<OnlineRepairePrsenter> mPresenterProvider) {
    return new OnlineRepaireFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(OnlineRepaireFragment instance) {
    // A new get() is called for each injection. Whether that gives a shared or new presenter
    // depends on how the provider is scoped.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
