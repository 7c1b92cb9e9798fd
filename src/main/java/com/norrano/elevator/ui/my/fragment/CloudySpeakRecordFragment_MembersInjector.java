/*
 * Dagger member injector for CloudySpeakRecordFragment. It holds a provider of
 * CloudySpeakRecordPresenter and, on each injectMembers call, stores a presenter from it as the
 * base fragment's mPresenter.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.CloudySpeakRecordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudySpeakRecordFragment_MembersInjector
    implements MembersInjector<CloudySpeakRecordFragment> {
  private final Provider<CloudySpeakRecordPresenter> mPresenterProvider;

  public CloudySpeakRecordFragment_MembersInjector(
      Provider<CloudySpeakRecordPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CloudySpeakRecordFragment> create(
      Provider<CloudySpeakRecordPresenter> mPresenterProvider) {
    return new CloudySpeakRecordFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CloudySpeakRecordFragment instance) {
    // The provider's result is cast to CloudySpeakRecordPresenter before being handed to the base
    // injector; get runs once per injection, so sharing depends on the provider's scope.
    BaseFragment_MembersInjector.injectMPresenter(
        instance, (CloudySpeakRecordPresenter) mPresenterProvider.get());
  }
}
