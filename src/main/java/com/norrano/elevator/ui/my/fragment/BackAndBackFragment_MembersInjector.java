/*
 * Supplies a BackAndBackFragment's presenter from a Dagger Provider. injectMembers takes a
 * HelperAndBackPresenter from the provider on each call and hands it to
 * BaseFragment_MembersInjector.injectMPresenter, so whether the instance is fresh or shared
 * depends on how the provider is scoped.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.HelperAndBackPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackAndBackFragment_MembersInjector implements MembersInjector<BackAndBackFragment> {
  private final Provider<HelperAndBackPresenter> mPresenterProvider;

  public BackAndBackFragment_MembersInjector(Provider<HelperAndBackPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BackAndBackFragment> create(
      Provider<HelperAndBackPresenter> mPresenterProvider) {
    return new BackAndBackFragment_MembersInjector(mPresenterProvider);}

  @Override
  public void injectMembers(BackAndBackFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
