/*
 * Supplies AllGroupChatFragment with its presenter. Each injectMembers call takes a fresh value
 * from the provider and passes it, with the fragment, to
 * BaseFragment_MembersInjector.injectMPresenter.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.auth.AllGroupChatPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllGroupChatFragment_MembersInjector implements MembersInjector<AllGroupChatFragment> {
    private final Provider<AllGroupChatPresenter> mPresenterProvider;

    public AllGroupChatFragment_MembersInjector(Provider<AllGroupChatPresenter> mPresenterProvider) {

        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Factory used in place of the constructor; it simply wraps the given provider.
     */
    public static MembersInjector<AllGroupChatFragment> create(Provider<AllGroupChatPresenter> mPresenterProvider) {

        return new AllGroupChatFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(AllGroupChatFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

}
