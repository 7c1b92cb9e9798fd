/*
 * Supplies TongBuElevatorFragment with its presenter: injectMembers asks the Provider for a
 * presenter on each call and stores it through BaseFragment_MembersInjector.injectMPresenter, the
 * field the fragment reads as mPresenter.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.TongBuElevatorPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TongBuElevatorFragment_MembersInjector implements MembersInjector<TongBuElevatorFragment> {
    private final Provider<TongBuElevatorPresenter> mPresenterProvider;

    public TongBuElevatorFragment_MembersInjector(
            Provider<TongBuElevatorPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Same as the constructor; it keeps the Provider, not a presenter, so nothing is resolved
     * until injectMembers runs.
     */
    public static MembersInjector<TongBuElevatorFragment> create(
            Provider<TongBuElevatorPresenter> mPresenterProvider) {
        return new TongBuElevatorFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(TongBuElevatorFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}
