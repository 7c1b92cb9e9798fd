/*
 * Sets up an activity that owns a presenter and shows a blocking progress dialog. onCreate calls
 * the subclass's initInject, attaches the presenter and only then runs SimpleActivity's setup, so
 * initEventAndData already finds a presenter holding this view. getActivityComponent builds the
 * Dagger component that initInject uses, from the app component and an ActivityModule for this
 * activity. onDestroy undoes this in reverse order: it closes the dialog, detaches the presenter
 * and then lets SimpleActivity unregister and unbind.
 */
package com.norrano.elevator.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.di.component.ActivityComponent;
import com.norrano.elevator.di.component.DaggerActivityComponent;
import com.norrano.elevator.di.module.ActivityModule;

import javax.inject.Inject;

/**
 * Activity with a presenter: the presenter is injected (initInject) before the layout is set up,
 * attached to this view, and detached when the activity goes.
 */
public abstract class BaseActivity<T extends BasePresenter> extends SimpleActivity implements BaseView {

    @Inject
    protected T mPresenter;
    private ProgressDialog mProgressDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before attachView; mPresenter stays null if the subclass's initInject does not
        // inject it, which is why the next line checks it.
        initInject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // Runs last because SimpleActivity.onCreate calls initEventAndData, which may already use
        // mPresenter and, through it, this view.
        super.onCreate(savedInstanceState);
    }

    protected ActivityComponent getActivityComponent() {
        // A new component is built on each call, so objects scoped to the activity component are
        // not shared between two calls.
        return DaggerActivityComponent.builder()
                .appComponent(App.getAppComponent())
                .activityModule(getActivityModule())
                .build();
    }

    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    protected void showProgressDialog() {
        showProgressDialog(getString(R.string.please_awaiting));
    }

    protected void showProgressDialog(String message) {
        // The dialog is made once and reused; because it is not cancellable, the back key cannot
        // close it, and only hideProgressDialog does.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        // Calling this again while the dialog is up only changes its text.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        // Does nothing if the dialog was never made or is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog while the window still exists, since a dialog left showing past
        // onDestroy leaks its window.
        hideProgressDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract void initInject();
}
