/*
 * Builds a StationService from a Context, an RbmWebApi and a SettingsProvider. get() resolves all
 * three providers, passes them to AppModule.INSTANCE and throws if it returns null. Because the
 * RbmWebApi is fetched through its provider, each get() may trigger building that object and its
 * own inputs.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.rbm.api.RbmWebApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideStationServiceFactory implements Factory<StationService> {
  private final Provider<Context> contextProvider;

  /**
   * A provider rather than a built RbmWebApi, so its creation waits until get() runs.
   */
  private final Provider<RbmWebApi> rbmWebApiProvider;

  private final Provider<SettingsProvider> settingsProvider;

  private AppModule_ProvideStationServiceFactory(Provider<Context> contextProvider,
      Provider<RbmWebApi> rbmWebApiProvider, Provider<SettingsProvider> settingsProvider) {
    this.contextProvider = contextProvider;
    this.rbmWebApiProvider = rbmWebApiProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public StationService get() {
    return provideStationService(contextProvider.get(), rbmWebApiProvider.get(), settingsProvider.get());
  }

  public static AppModule_ProvideStationServiceFactory create(Provider<Context> contextProvider,
      Provider<RbmWebApi> rbmWebApiProvider, Provider<SettingsProvider> settingsProvider) {
    return new AppModule_ProvideStationServiceFactory(contextProvider, rbmWebApiProvider, settingsProvider);
  }

  public static StationService provideStationService(Context context, RbmWebApi rbmWebApi,
      SettingsProvider settings) {
    // The SettingsProvider is named settings here and reaches the module as its third argument.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideStationService(context, rbmWebApi, settings));
  }
}
