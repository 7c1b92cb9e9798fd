package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.MemeberInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Supplies MemeberInfoFragment's presenter. injectMembers asks the provider for a presenter on
 * each call and passes it to the base fragment's injector, which sets it on the instance.
 */
public final class MemeberInfoFragment_MembersInjector implements
    MembersInjector<MemeberInfoFragment> {
  private final Provider<MemeberInfoPresenter> mPresenterProvider;

  public MemeberInfoFragment_MembersInjector(
      Provider<MemeberInfoPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MemeberInfoFragment> create(
      Provider<MemeberInfoPresenter> mPresenterProvider) {
    return new MemeberInfoFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MemeberInfoFragment instance) {
    // The provider decides whether each call gets a new or a shared presenter.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
