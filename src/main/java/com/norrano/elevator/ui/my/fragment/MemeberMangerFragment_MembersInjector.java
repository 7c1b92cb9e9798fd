/*
 * Supplies MemeberMangerFragment's presenter for Dagger: each injectMembers call takes an instance
 * from the provider and passes it to the base fragment injector, which sets mPresenter.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.MemerberMangerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemeberMangerFragment_MembersInjector implements MembersInjector<MemeberMangerFragment> {
    private final Provider<MemerberMangerPresenter> mPresenterProvider;

    public MemeberMangerFragment_MembersInjector(Provider<MemerberMangerPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<MemeberMangerFragment> create(Provider<MemerberMangerPresenter> mPresenterProvider) {
          return new MemeberMangerFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(MemeberMangerFragment instance) {
        // Provider.get runs once per injection; whether instances are shared depends on the
        // provider's scope.
        BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}
