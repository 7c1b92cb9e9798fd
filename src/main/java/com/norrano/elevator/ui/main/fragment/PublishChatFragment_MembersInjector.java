/*
 * Injects the presenter into a PublishChatFragment through Dagger's MembersInjector. It holds a
 * Provider of PublishChatPresenter, and on each injectMembers call it takes an instance and stores
 * it through BaseFragment_MembersInjector.injectMPresenter; create is a static factory that does
 * the same as the constructor.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.auth.PublishChatPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublishChatFragment_MembersInjector implements MembersInjector<PublishChatFragment> {

  private final Provider<PublishChatPresenter> mPresenterProvider;

  public PublishChatFragment_MembersInjector(Provider<PublishChatPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PublishChatFragment> create(
      Provider<PublishChatPresenter> mPresenterProvider) {
    return new PublishChatFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PublishChatFragment instance) {
    // Asks the provider on every call, so whether fragments share a presenter depends on the
    // provider's scope.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
