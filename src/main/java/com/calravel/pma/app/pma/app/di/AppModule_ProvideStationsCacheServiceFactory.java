/*
 * Creates a StationsCacheService from a SettingsProvider supplied through a provider, delegating
 * to AppModule.INSTANCE and rejecting a null result.
 */
package com.calravel.pma.app.pma.app.di;

import com.calravel.configuration.SettingsProvider;
import com.calravel.service.StationsCacheService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideStationsCacheServiceFactory implements Factory<StationsCacheService> {
  private final Provider<SettingsProvider> settingsProvider;

  private AppModule_ProvideStationsCacheServiceFactory(
      Provider<SettingsProvider> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public StationsCacheService get() {
    // Nothing is cached here: each call resolves the settings again and asks the module for a
    // service object, unless the module itself reuses one.
    return provideStationsCacheService(settingsProvider.get());
  }

  public static AppModule_ProvideStationsCacheServiceFactory create(
      Provider<SettingsProvider> settingsProvider) {
    return new AppModule_ProvideStationsCacheServiceFactory(settingsProvider);
  }

  public static StationsCacheService provideStationsCacheService(SettingsProvider settingsProvider) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideStationsCacheService(settingsProvider));
  }
}
