/*
 * Supplies an NpService from AppModule.INSTANCE with no inputs; get() calls the module each time
 * and keeps nothing, so any reuse is left to whoever holds the factory.
 */
package com.calravel.pma.app.pma.app.di;

import com.calravel.pma.feature.nowplaying.data.NpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideNpServiceFactory implements Factory<NpService> {
  @Override
  public NpService get() {
    return provideNpService();
  }

  public static AppModule_ProvideNpServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NpService provideNpService() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNpService());
  }

  /**
   * The holder class loads on the first create(), so the single factory is built lazily and only
   * once.
   */
  private static final class InstanceHolder {
    static final AppModule_ProvideNpServiceFactory INSTANCE = new AppModule_ProvideNpServiceFactory();
  }
}
