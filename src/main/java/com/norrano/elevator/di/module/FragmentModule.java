/*
 * Dagger module that gives a fragment's components the Activity of the fragment passed to the
 * constructor.
 */
package com.norrano.elevator.di.module;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.norrano.elevator.di.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {

    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    @FragmentScope
    public Activity provideActivity() {
        // This is null while the fragment is not attached to an activity.
        return fragment.getActivity();
    }
}
