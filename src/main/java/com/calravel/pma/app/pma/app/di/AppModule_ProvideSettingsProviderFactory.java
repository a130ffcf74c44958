/*
 * Creates the SettingsProvider from a Context through AppModule.INSTANCE and fails fast on a null
 * result.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideSettingsProviderFactory implements Factory<SettingsProvider> {
  /**
   * Holds the Context source rather than a Context, so nothing is resolved until get() is called.
   */
  private final Provider<Context> contextProvider;

  private AppModule_ProvideSettingsProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsProvider get() {
    return provideSettingsProvider(contextProvider.get());
  }

  public static AppModule_ProvideSettingsProviderFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideSettingsProviderFactory(contextProvider);
  }

  /**
   * Also usable directly with a Context already in hand, and the null check still applies.
   */
  public static SettingsProvider provideSettingsProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSettingsProvider(context));
  }
}
