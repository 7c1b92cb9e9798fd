/*
 * Dagger members injector for CommunityFragment. It holds a provider of CommunityPresenter;
 * injectMembers takes one presenter from the provider and sets it on the fragment through
 * BaseFragment_MembersInjector.injectMPresenter, and create is a static factory equal to the
 * constructor.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.auth.CommunityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityFragment_MembersInjector implements MembersInjector<CommunityFragment> {
  private final Provider<CommunityPresenter> mPresenterProvider;

  public CommunityFragment_MembersInjector(Provider<CommunityPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CommunityFragment> create(
      Provider<CommunityPresenter> mPresenterProvider) {
    return new CommunityFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CommunityFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
