/*
 * Ties a fragment to its presenter over the fragment's lifecycle. onAttach injects mPresenter
 * through the subclass's initInject. onViewCreated hands the presenter this view before
 * SimpleFragment's setup runs. onDestroy takes the view back. getFragmentComponent builds the
 * Dagger component that initInject uses.
 */
package com.norrano.elevator.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.norrano.elevator.app.App;
import com.norrano.elevator.di.component.DaggerFragmentComponent;
import com.norrano.elevator.di.component.FragmentComponent;
import com.norrano.elevator.di.module.FragmentModule;

import javax.inject.Inject;

/**
 * Fragment with a presenter: initInject sets mPresenter when the fragment is attached, the
 * presenter gets this view before initEventAndData runs and loses it when the fragment goes.
 */
public abstract class BaseFragment<T extends BasePresenter> extends SimpleFragment implements BaseView {

    @Inject
    protected T mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injecting after super.onAttach means SimpleFragment has already set mActivity and
        // mContext, and mPresenter exists before the view is created.
        initInject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before super.onViewCreated, which calls initEventAndData, so setup code can use the
        // presenter. If the view is made again, the presenter is given the new view.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // The view is detached in onDestroy rather than onDestroyView, which also cancels the
            // presenter's running requests.
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected FragmentComponent getFragmentComponent() {
        return DaggerFragmentComponent.builder()
                .appComponent(App.getAppComponent())
                .fragmentModule(getFragmentModule())
                .build();
    }

    protected FragmentModule getFragmentModule() {
        return new FragmentModule(this);
    }

    protected abstract void initInject();
}
