/*
 * Adapts AppModule's RetrofitHelper provider to Dagger's Factory: get() delegates to the module
 * held since construction, the static proxy to a module passed in, and both reject a null result
 * with NullPointerException.
 */
package com.norrano.elevator.di.module;

import com.norrano.elevator.model.http.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRetrofitHelperFactory implements Factory<RetrofitHelper> {
  private final AppModule module;

  public AppModule_ProvideRetrofitHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RetrofitHelper get() {  
    return Preconditions.<RetrofitHelper>checkNotNull(module.provideRetrofitHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create() only stores the module; the provider method runs later, on each get() call.
   */
  public static AppModule_ProvideRetrofitHelperFactory create(AppModule module) {  
    return new AppModule_ProvideRetrofitHelperFactory(module);
  }

  public static RetrofitHelper proxyProvideRetrofitHelper(AppModule instance) {  
    return Preconditions.<RetrofitHelper>checkNotNull(instance.provideRetrofitHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
