/*
 * Implements ActivityComponent by wiring presenters into activities. The Builder demands an
 * ActivityModule and a parent AppComponent. initialize keeps the AppComponent and wraps the
 * module's activity factory so that getActivity returns one cached Activity. Injecting a
 * SplashActivity builds a SplashPresenter from the AppComponent's Retrofit, shared-preference and
 * LiteOrm helpers, and injecting an AuthActivity gives it a new AuthPresenter. Both set mPresenter
 * through BaseActivity_MembersInjector.
 */
package com.norrano.elevator.di.component;

import android.app.Activity;

import com.norrano.elevator.MainActivity;
import com.norrano.elevator.base.BaseActivity_MembersInjector;
import com.norrano.elevator.di.module.ActivityModule;
import com.norrano.elevator.di.module.ActivityModule_ActivityFactory;
import com.norrano.elevator.presenter.auth.AuthPresenter;
import com.norrano.elevator.presenter.main.SplashPresenter;
import com.norrano.elevator.ui.auth.activity.AuthActivity;
import com.norrano.elevator.ui.main.activity.SplashActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<Activity> activityProvider;

  private AppComponent appComponent;

  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A null from any of these AppComponent methods stops here with a NullPointerException carrying
   * the message, instead of reaching the presenter.
   */
  private SplashPresenter getSplashPresenter() {
    return new SplashPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck calls the factory on the first get and returns that same Activity on every later
    // call.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(builder.activityModule));
    this.appComponent = builder.appComponent;
  }

  @Override
  public Activity getActivity() {
    return activityProvider.get();
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
  }

  @Override
  public void inject(AuthActivity authActivity) {
    injectAuthActivity(authActivity);
  }

  private AuthActivity injectAuthActivity(AuthActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new AuthPresenter());

    return instance;
  }

  /**
   * Each call builds a new presenter, so two SplashActivity instances never share one.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {

      BaseActivity_MembersInjector.injectMPresenter(instance, getSplashPresenter());
    return instance;
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Fails fast with an IllegalStateException naming the missing part, so build cannot return a
     * component with a null dependency.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Null is rejected here at set time, before build runs.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
