/*
 * Adapts AppModule's Gson provider to Dagger's Factory: get() and the static proxy each call
 * provideGsonHelper() on every use, and both throw NullPointerException with a fixed message if it
 * returns null.
 */
package com.norrano.elevator.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGsonHelperFactory implements Factory<Gson> {
  private final AppModule module;

  public AppModule_ProvideGsonHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {  
    return Preconditions.<Gson>checkNotNull(module.provideGsonHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create() only wraps the module; nothing is provided until get() is called.
   */
  public static AppModule_ProvideGsonHelperFactory create(AppModule module) {  
    return new AppModule_ProvideGsonHelperFactory(module);
  }

  public static Gson proxyProvideGsonHelper(AppModule instance) {  
    return Preconditions.<Gson>checkNotNull(instance.provideGsonHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
