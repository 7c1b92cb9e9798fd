/*
 * Supplies a VideoFragment with its presenter: the injector keeps a provider and, on each
 * injectMembers call, takes one VideoPresenter from it and hands it to the shared base-fragment
 * injection.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.main.VideoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoFragment_MembersInjector implements MembersInjector<VideoFragment> {
  private final Provider<VideoPresenter> mPresenterProvider;

  public VideoFragment_MembersInjector(Provider<VideoPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VideoFragment> create(Provider<VideoPresenter> mPresenterProvider) {
    return new VideoFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VideoFragment instance) {
    // The presenter field lives in the base fragment, so the base injector sets it; each call asks
    // the provider anew.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
