/*
 * Supplies Face9SyncPresenter instances to the dependency graph, taking the LiteOrmHelper and
 * SpUtilsHelper each one needs from their providers.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Face9SyncPresenter_Factory implements Factory<Face9SyncPresenter> {
  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  public Face9SyncPresenter_Factory(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
  }

  @Override
  public Face9SyncPresenter get() {
    // Each call builds a new presenter and asks both providers again at that moment.
    return new Face9SyncPresenter(liteOrmHelperProvider.get(), spUtilsHelperProvider.get());
  }

  /**
   * Static shortcut that wraps the two providers in a new factory.
   */
  public static Face9SyncPresenter_Factory create(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    return new Face9SyncPresenter_Factory(liteOrmHelperProvider, spUtilsHelperProvider);
  }
}
