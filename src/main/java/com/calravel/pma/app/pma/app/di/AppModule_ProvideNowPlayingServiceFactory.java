/*
 * Supplies the NowPlayingService built from an Android Context by AppModule.INSTANCE. Each get()
 * resolves the context and calls the module again, and the factory holds no result.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideNowPlayingServiceFactory implements Factory<NowPlayingService> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvideNowPlayingServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NowPlayingService get() {
    return provideNowPlayingService(contextProvider.get());
  }

  public static AppModule_ProvideNowPlayingServiceFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideNowPlayingServiceFactory(contextProvider);
  }

  public static NowPlayingService provideNowPlayingService(Context context) {
    // checkNotNullFromProvides makes a null service throw a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNowPlayingService(context));
  }
}
