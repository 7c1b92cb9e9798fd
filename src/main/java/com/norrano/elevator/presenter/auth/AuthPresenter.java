/*
 * Holds an empty presenter for the auth screen, and all its behaviour comes from RxPresenter.
 */
package com.norrano.elevator.presenter.auth;

import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.presenter.contract.auth.AuthContract;

import javax.inject.Inject;

public class AuthPresenter extends RxPresenter<AuthContract.View> implements AuthContract.Presenter{

    // 使用Dagger注入，@Inject 用于标注提供依赖的构造函数
    @Inject
    public AuthPresenter() {
    }

}
