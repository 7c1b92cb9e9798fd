/*
 * Adapts AppModule's LiteOrmHelper provider to Dagger's Factory, so the instance get() and the
 * static proxy both call provideLiteOrmHelper() and throw NullPointerException with a fixed
 * message when it returns null.
 */
package com.norrano.elevator.di.module;

import com.norrano.elevator.model.db.LiteOrmHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideLiteOrmHelperFactory implements Factory<LiteOrmHelper> {
  private final AppModule module;

  public AppModule_ProvideLiteOrmHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LiteOrmHelper get() {  
    return Preconditions.<LiteOrmHelper>checkNotNull(module.provideLiteOrmHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideLiteOrmHelperFactory create(AppModule module) {  
    return new AppModule_ProvideLiteOrmHelperFactory(module);
  }

  /**
   * Static route for callers that hold a module directly, with the same null check as get().
   */
  public static LiteOrmHelper proxyProvideLiteOrmHelper(AppModule instance) {  
    return Preconditions.<LiteOrmHelper>checkNotNull(instance.provideLiteOrmHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
