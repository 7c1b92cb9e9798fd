/*
 * Sets the presenter on a ChatFragment from a Dagger provider. create builds the injector;
 * injectMembers asks the provider for a presenter on each call and hands it to the base fragment's
 * injector.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.auth.ChatPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<ChatPresenter> mPresenterProvider;

  public ChatFragment_MembersInjector(Provider<ChatPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChatFragment> create(Provider<ChatPresenter> mPresenterProvider) {
      return new ChatFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
