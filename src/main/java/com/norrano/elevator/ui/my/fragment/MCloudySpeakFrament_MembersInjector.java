/*
 * Dagger members injector for MCloudySpeakFrament. Each injectMembers call takes a presenter from
 * the provider and passes it to BaseFragment_MembersInjector.injectMPresenter for the fragment's
 * presenter field.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.MCloudySpeakPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MCloudySpeakFrament_MembersInjector
    implements MembersInjector<MCloudySpeakFrament> {
  private final Provider<MCloudySpeakPresenter> mPresenterProvider;

  public MCloudySpeakFrament_MembersInjector(
      Provider<MCloudySpeakPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MCloudySpeakFrament> create(
      Provider<MCloudySpeakPresenter> mPresenterProvider) {
    return new MCloudySpeakFrament_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MCloudySpeakFrament instance) {
    // get() is called once per injection, so the provider's binding decides whether fragments
    // share one presenter or get a new one each.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
