/*
 * Adapts AppModule's SpUtilsHelper provider to Dagger's Factory: get() uses the module held since
 * construction, the static proxy a module passed in, and either throws NullPointerException with a
 * fixed message on a null result.
 */
package com.norrano.elevator.di.module;

import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSpUtilsHelperFactory implements Factory<SpUtilsHelper> {
  private final AppModule module;

  public AppModule_ProvideSpUtilsHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SpUtilsHelper get() {  
    return Preconditions.<SpUtilsHelper>checkNotNull(module.provideSpUtilsHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create() only wraps the module; nothing is provided until get() runs.
   */
  public static AppModule_ProvideSpUtilsHelperFactory create(AppModule module) {  
    return new AppModule_ProvideSpUtilsHelperFactory(module);
  }

  public static SpUtilsHelper proxyProvideSpUtilsHelper(AppModule instance) {  
    return Preconditions.<SpUtilsHelper>checkNotNull(instance.provideSpUtilsHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
