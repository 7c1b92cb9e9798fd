/*
 * Base presenter that holds its view and the Rx subscriptions it starts. Subclasses register each
 * request with addSubscrebe. detachView drops the view and cancels every registered subscription.
 */
package com.norrano.elevator.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: keeps the view and the running requests, which are all unsubscribed when the
 * view goes.
 */
public class RxPresenter<T extends BaseView> implements BasePresenter<T> {

    protected T mView;
    protected CompositeSubscription mCompositeSubscription;

    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // An RxJava CompositeSubscription that has been unsubscribed cancels anything added to
            // it at once, so it is dropped and addSubscrebe makes a fresh one.
            mCompositeSubscription = null;
        }
    }

    protected void addSubscrebe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // From here on mView is null, so subclass callbacks must check it before using it.
        this.mView = null;
        unSubscribe();
    }
}
