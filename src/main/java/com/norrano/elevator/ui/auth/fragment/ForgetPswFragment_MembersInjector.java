/*
 * Supplies a ForgetPswFragment with its presenter. create wraps a Provider, and injectMembers
 * takes a presenter from that Provider. It then hands the presenter to the BaseFragment injector,
 * which sets the fragment's mPresenter field.
 */
package com.norrano.elevator.ui.auth.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.auth.ForgetPswPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPswFragment_MembersInjector implements MembersInjector<ForgetPswFragment> {
    private final Provider<ForgetPswPresenter> mPresenterProvider;

    public ForgetPswFragment_MembersInjector(Provider<ForgetPswPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<ForgetPswFragment> create(
            Provider<ForgetPswPresenter> mPresenterProvider) {
        return new ForgetPswFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(ForgetPswFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}
