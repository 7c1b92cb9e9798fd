/*
 * Dagger members injector for FaceCollectionFragment. When the fragment component injects the
 * fragment, the injector takes a presenter from the provider. It stores that presenter through the
 * base fragment's injector, which makes it available to BaseFragment's presenter field.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.FaceCollectionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceCollectionFragment_MembersInjector implements MembersInjector<FaceCollectionFragment> {
  private final Provider<FaceCollectionPresenter> mPresenterProvider;

  public FaceCollectionFragment_MembersInjector(
      Provider<FaceCollectionPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FaceCollectionFragment> create(
      Provider<FaceCollectionPresenter> mPresenterProvider) {
    return new FaceCollectionFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FaceCollectionFragment instance) {
    // Takes the presenter from the provider on each injection.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
