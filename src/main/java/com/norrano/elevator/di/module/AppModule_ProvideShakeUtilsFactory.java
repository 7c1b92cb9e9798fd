/*
 * Adapts AppModule's ShakeUtils provider to Dagger's Factory; get() and the static proxy both call
 * provideShakeUtils() and throw NullPointerException with a fixed message if it hands back null.
 */
package com.norrano.elevator.di.module;

import com.norrano.elevator.util.ShakeUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideShakeUtilsFactory implements Factory<ShakeUtils> {
  private final AppModule module;

  public AppModule_ProvideShakeUtilsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ShakeUtils get() {  
    return Preconditions.<ShakeUtils>checkNotNull(module.provideShakeUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideShakeUtilsFactory create(AppModule module) {  
    return new AppModule_ProvideShakeUtilsFactory(module);
  }

  /**
   * Same null check as get(), but on a module supplied by the caller.
   */
  public static ShakeUtils proxyProvideShakeUtils(AppModule instance) {  
    return Preconditions.<ShakeUtils>checkNotNull(instance.provideShakeUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
