/*
 * Supplies MymessageDetailFragment with its presenter. injectMembers takes one presenter from the
 * provider and stores it through BaseFragment_MembersInjector into the fragment's inherited
 * mPresenter field. create builds the same object as the constructor, and the injection has to
 * happen before the fragment uses mPresenter.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.MymessageDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MymessageDetailFragment_MembersInjector
    implements MembersInjector<MymessageDetailFragment> {
  private final Provider<MymessageDetailPresenter> mPresenterProvider;

  public MymessageDetailFragment_MembersInjector(
      Provider<MymessageDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MymessageDetailFragment> create(
      Provider<MymessageDetailPresenter> mPresenterProvider) {
    return new MymessageDetailFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MymessageDetailFragment instance) {
    // The provider is asked for a presenter on every call.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
