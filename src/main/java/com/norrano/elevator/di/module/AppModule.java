/*
 * Dagger module for app-wide objects, built from the App instance. Because every method is
 * @Singleton, each object is made once per app component.
 */
package com.norrano.elevator.di.module;

import com.google.gson.Gson;
import com.norrano.elevator.app.App;
import com.norrano.elevator.di.ContextLife;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.ShakeUtils;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    /**
     * Kept to return as the app binding and to pass to LiteOrmHelper and ShakeUtils.
     */
    private final App application;

    public AppModule(App application) {
        this.application = application;
    }

    /**
     * Returns the same App given to the constructor.
     */
    @Provides
    @Singleton
    @ContextLife("Application")
    App provideApplicationContext() {
        return application;
    }

    @Provides
    @Singleton
    RetrofitHelper provideRetrofitHelper() {
        // Built without the application, unlike the database and shake helpers.
        return new RetrofitHelper();
    }

    @Provides
    @Singleton
    LiteOrmHelper provideLiteOrmHelper() {
        return new LiteOrmHelper(application);
    }

    @Provides
    @Singleton
    Gson provideGsonHelper() {
        // A Gson with default settings, shared by everything that injects Gson.
        return new Gson();
    }

    @Provides
    @Singleton
    ShakeUtils provideShakeUtils() {
        return new ShakeUtils(application);
    }

    @Provides
    @Singleton
    SpUtilsHelper provideSpUtilsHelper() {
        return new SpUtilsHelper();
    }
}
