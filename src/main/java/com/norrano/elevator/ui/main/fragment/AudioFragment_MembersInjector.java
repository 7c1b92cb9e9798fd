/*
 * Dagger members injector for AudioFragment. It holds a provider of AudioPresenter, and on each
 * injectMembers call it fetches a presenter from that provider and passes it, with the fragment,
 * to BaseFragment_MembersInjector.injectMPresenter.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.main.AudioPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioFragment_MembersInjector implements MembersInjector<AudioFragment> {
  private final Provider<AudioPresenter> mPresenterProvider;

  public AudioFragment_MembersInjector(Provider<AudioPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AudioFragment> create(
      Provider<AudioPresenter> mPresenterProvider) {
    return new AudioFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AudioFragment instance) {
    // The provider is asked on every call, so whether fragments share one presenter depends only
    // on the provider's scope.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
