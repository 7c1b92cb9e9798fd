/*
 * A Dagger members injector for YzxFragment. Each injectMembers call asks the provider for a
 * YzxPresenter and passes it, together with the fragment, to
 * BaseFragment_MembersInjector.injectMPresenter.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.main.YzxPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YzxFragment_MembersInjector implements MembersInjector<YzxFragment> {
  private final Provider<YzxPresenter> mPresenterProvider;

  public YzxFragment_MembersInjector(Provider<YzxPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<YzxFragment> create(Provider<YzxPresenter> mPresenterProvider) {
    return new YzxFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(YzxFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
