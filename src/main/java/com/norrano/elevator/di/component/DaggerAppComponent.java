/*
 * Dagger's implementation of AppComponent. The builder takes an AppModule, and initialize turns
 * each of its @Provides methods into a provider wrapped in DoubleCheck. Each accessor then returns
 * that provider's single instance, so repeated calls and all components depending on this one
 * share the same helpers. The helpers are created lazily, on the first request for each.
 */
package com.norrano.elevator.di.component;

import com.google.gson.Gson;
import com.norrano.elevator.app.App;
import com.norrano.elevator.di.module.AppModule;
import com.norrano.elevator.di.module.AppModule_ProvideApplicationContextFactory;
import com.norrano.elevator.di.module.AppModule_ProvideGsonHelperFactory;
import com.norrano.elevator.di.module.AppModule_ProvideLiteOrmHelperFactory;
import com.norrano.elevator.di.module.AppModule_ProvideRetrofitHelperFactory;
import com.norrano.elevator.di.module.AppModule_ProvideShakeUtilsFactory;
import com.norrano.elevator.di.module.AppModule_ProvideSpUtilsHelperFactory;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.ShakeUtils;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * App-wide component. Every helper is @Singleton in AppModule, so each is made once per component
 * (DoubleCheck) and shared by all who ask this component.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each provider field is set once in initialize and never changed.
   */
  private Provider<App> provideApplicationContextProvider;

  private Provider<RetrofitHelper> provideRetrofitHelperProvider;

  private Provider<LiteOrmHelper> provideLiteOrmHelperProvider;

  private Provider<Gson> provideGsonHelperProvider;

  private Provider<ShakeUtils> provideShakeUtilsProvider;

  private Provider<SpUtilsHelper> provideSpUtilsHelperProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that appModule
   * is present.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck locks on the first get, so concurrent first callers still receive one shared
    // instance.
    this.provideApplicationContextProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(builder.appModule));
    this.provideRetrofitHelperProvider =
        DoubleCheck.provider(AppModule_ProvideRetrofitHelperFactory.create(builder.appModule));
    this.provideLiteOrmHelperProvider =
        DoubleCheck.provider(AppModule_ProvideLiteOrmHelperFactory.create(builder.appModule));
    this.provideGsonHelperProvider =
        DoubleCheck.provider(AppModule_ProvideGsonHelperFactory.create(builder.appModule));
    this.provideShakeUtilsProvider =
        DoubleCheck.provider(AppModule_ProvideShakeUtilsFactory.create(builder.appModule));
    this.provideSpUtilsHelperProvider =
        DoubleCheck.provider(AppModule_ProvideSpUtilsHelperFactory.create(builder.appModule));
  }

  @Override
  public App getContext() {
    return provideApplicationContextProvider.get();
  }

  @Override
  public RetrofitHelper retrofitHelper() {
    // Calling retrofitHelper() twice returns the same object, because the provider caches its
    // first result.
    return provideRetrofitHelperProvider.get();
  }

  @Override
  public LiteOrmHelper liteOrmHelper() {
    return provideLiteOrmHelperProvider.get();
  }

  @Override
  public Gson gsonHelper() {
    return provideGsonHelperProvider.get();
  }

  @Override
  public ShakeUtils shakeUtilsHelper() {
    return provideShakeUtilsProvider.get();
  }

  @Override
  public SpUtilsHelper spUtilsHelper() {
    return provideSpUtilsHelperProvider.get();
  }

  /**
   * Collects the module before construction; build is the only way to get a DaggerAppComponent.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // For example, builder().build() without appModule(...) fails here with
      // IllegalStateException naming AppModule, instead of failing later inside a factory.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Passing null throws NullPointerException here, so build never sees a null module that was
      // set explicitly.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
