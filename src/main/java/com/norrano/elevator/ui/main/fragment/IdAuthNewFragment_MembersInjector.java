/*
 * Supplies the fragment's presenter: create wraps a presenter provider, and injectMembers takes a
 * presenter from it and hands it to the base fragment's setter.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.main.IdAuthNewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * 为 Dagger 创建的配套类
 */
public final class IdAuthNewFragment_MembersInjector implements MembersInjector<IdAuthNewFragment> {
  private final Provider<IdAuthNewPresenter> mPresenterProvider;

  public IdAuthNewFragment_MembersInjector(Provider<IdAuthNewPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<IdAuthNewFragment> create(
      Provider<IdAuthNewPresenter> mPresenterProvider) {
    return new IdAuthNewFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(IdAuthNewFragment instance) {
    // A presenter is requested from the provider on each call to this method.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
