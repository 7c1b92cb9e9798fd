/*
 * Dagger module that keeps the Activity handed to its constructor and returns that same instance
 * for activity-scoped injection.
 */
package com.norrano.elevator.di.module;

import android.app.Activity;

import com.norrano.elevator.di.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    private Activity mActivity;

    public ActivityModule(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @ActivityScope
    @Provides
    public Activity activity() {
        return this.mActivity;
    }
}
