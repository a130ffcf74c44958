/*
 * Gets the CacheRecordDao from a CacheDatabase through AppModule.INSTANCE, so record access
 * depends on the database being provided first. Each get() resolves the database provider before
 * asking the module for the DAO.
 */
package com.calravel.pma.app.pma.app.di;

import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.app.cache.CacheRecordDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideCacheRecordDaoFactory implements Factory<CacheRecordDao> {
  private final Provider<CacheDatabase> cacheDatabaseProvider;

  private AppModule_ProvideCacheRecordDaoFactory(Provider<CacheDatabase> cacheDatabaseProvider) {
    this.cacheDatabaseProvider = cacheDatabaseProvider;
  }

  @Override
  public CacheRecordDao get() {
    return provideCacheRecordDao(cacheDatabaseProvider.get());
  }

  public static AppModule_ProvideCacheRecordDaoFactory create(
      Provider<CacheDatabase> cacheDatabaseProvider) {
    return new AppModule_ProvideCacheRecordDaoFactory(cacheDatabaseProvider);
  }

  public static CacheRecordDao provideCacheRecordDao(CacheDatabase cacheDatabase) {
    // checkNotNullFromProvides throws a NullPointerException if the module hands back no DAO.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCacheRecordDao(cacheDatabase));
  }
}
