/*
 * Supplies AuthPresenter objects, creating a new presenter on each get() while create always
 * returns the single shared factory.
 */
package com.norrano.elevator.presenter.auth;

import dagger.internal.Factory;

public final class AuthPresenter_Factory implements Factory<AuthPresenter> {
  /**
   * The factory keeps no state, so one instance serves every caller.
   */
  private static final AuthPresenter_Factory INSTANCE = new AuthPresenter_Factory();

  @Override
  public AuthPresenter get() {
    return new AuthPresenter();
  }

  public static AuthPresenter_Factory create() {
    return INSTANCE;
  }
}
