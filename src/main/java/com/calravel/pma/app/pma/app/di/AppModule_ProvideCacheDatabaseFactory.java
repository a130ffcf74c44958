/*
 * Opens the CacheDatabase from an Android Context through AppModule.INSTANCE. The factory itself
 * caches nothing: each get() calls provideCacheDatabase again. The CacheRecordDao factory takes
 * its CacheDatabase from a provider of this type.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.pra.app.cache.CacheDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideCacheDatabaseFactory implements Factory<CacheDatabase> {
  private final Provider<Context> ctxProvider;

  private AppModule_ProvideCacheDatabaseFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public CacheDatabase get() {
    return provideCacheDatabase(ctxProvider.get());
  }

  public static AppModule_ProvideCacheDatabaseFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideCacheDatabaseFactory(ctxProvider);
  }

  public static CacheDatabase provideCacheDatabase(Context ctx) {
    // A null database is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCacheDatabase(ctx));
  }
}
