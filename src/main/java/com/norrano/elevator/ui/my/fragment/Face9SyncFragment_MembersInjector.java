/*
 * Dagger members injector for Face9SyncFragment. It keeps a provider of the presenter; each
 * injectMembers call asks the provider for a presenter and passes it to
 * BaseFragment_MembersInjector.injectMPresenter, which sets the fragment's presenter.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.Face9SyncPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Face9SyncFragment_MembersInjector implements MembersInjector<Face9SyncFragment> {
    private final Provider<Face9SyncPresenter> mPresenterProvider;

    public Face9SyncFragment_MembersInjector(Provider<Face9SyncPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Static factory equal to calling the constructor.
     */
    public static MembersInjector<Face9SyncFragment> create(Provider<Face9SyncPresenter> mPresenterProvider) {
        return new Face9SyncFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(Face9SyncFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}
