/*
 * Dagger members injector for MakeBloothCardFragment. Each injectMembers call takes a presenter
 * from the provider and passes it to BaseFragment_MembersInjector.injectMPresenter. The provider's
 * binding decides whether that presenter is shared or newly made per fragment.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.MakeBloothCardPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MakeBloothCardFragment_MembersInjector
    implements MembersInjector<MakeBloothCardFragment> {
  private final Provider<MakeBloothCardPresenter> mPresenterProvider;

  public MakeBloothCardFragment_MembersInjector(
      Provider<MakeBloothCardPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MakeBloothCardFragment> create(
      Provider<MakeBloothCardPresenter> mPresenterProvider) {
    return new MakeBloothCardFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MakeBloothCardFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
