/*
 * Dagger members injector for FeedbackFragment. injectMembers takes a presenter from the provider
 * and sets it as the fragment's mPresenter through BaseFragment_MembersInjector. create is a
 * static factory equivalent to the constructor.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.FeedBackPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackFragment_MembersInjector implements MembersInjector<FeedbackFragment> {
  private final Provider<FeedBackPresenter> mPresenterProvider;

  public FeedbackFragment_MembersInjector(Provider<FeedBackPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FeedbackFragment> create(
      Provider<FeedBackPresenter> mPresenterProvider) {
    return new FeedbackFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FeedbackFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }

}
