/*
 * Dagger members injector for RoomNumFragment. Each injectMembers call takes a RoomNumPresenter
 * from the provider and stores it in the fragment's mPresenter through
 * BaseFragment_MembersInjector; create is the static factory.
 */
package com.norrano.elevator.ui.main.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.main.RoomNumPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoomNumFragment_MembersInjector
    implements MembersInjector<RoomNumFragment> {
    private final Provider<RoomNumPresenter> mPresenterProvider;

    public RoomNumFragment_MembersInjector(Provider<RoomNumPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<RoomNumFragment> create(Provider<RoomNumPresenter> mPresenterProvider) {
        return new RoomNumFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(RoomNumFragment instance) {
        // get is called once per injection; whether that yields a new presenter depends on how the
        // provider is bound.
        BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());

    }
}
