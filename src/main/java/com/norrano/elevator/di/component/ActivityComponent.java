/*
 * Dagger component for activities. It gets app-wide objects through AppComponent and the current
 * activity from ActivityModule, and fills the @Inject fields of the three activities named below.
 */
package com.norrano.elevator.di.component;

import android.app.Activity;

import com.norrano.elevator.MainActivity;
import com.norrano.elevator.di.ActivityScope;
import com.norrano.elevator.di.module.ActivityModule;
import com.norrano.elevator.ui.auth.activity.AuthActivity;
import com.norrano.elevator.ui.main.activity.SplashActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    /**
     * Exposes the activity that ActivityModule provides.
     */
    Activity getActivity();

    void inject(SplashActivity splashActivity);

    void inject(MainActivity mainActivity);

    void inject(AuthActivity authActivity);
}
