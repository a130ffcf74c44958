/*
 * Builds PbsPassportManagerImpl for Dagger. create keeps the three providers, and each get()
 * resolves them and calls newInstance, so every get() constructs a new manager.
 */
package com.calravel.pma.feature.pbs.passport;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PbsPassportManagerImpl_Factory implements Factory<PbsPassportManagerImpl> {
  private final Provider<MvaultImpl> mvaultProvider;

  private final Provider<SettingsProvider> settingsProvider;

  private final Provider<Context> contextProvider;

  private PbsPassportManagerImpl_Factory(Provider<MvaultImpl> mvaultProvider,
      Provider<SettingsProvider> settingsProvider, Provider<Context> contextProvider) {
    this.mvaultProvider = mvaultProvider;
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PbsPassportManagerImpl get() {
    // Providers are read in the constructor's parameter order: mvault, settings, then context. The
    // field named settingsProvider holds a Provider of SettingsProvider, not the settings
    // themselves.
    return newInstance(mvaultProvider.get(), settingsProvider.get(), contextProvider.get());
  }

  public static PbsPassportManagerImpl_Factory create(Provider<MvaultImpl> mvaultProvider,
      Provider<SettingsProvider> settingsProvider, Provider<Context> contextProvider) {
    return new PbsPassportManagerImpl_Factory(mvaultProvider, settingsProvider, contextProvider);
  }

  /**
   * Public so other code can build the manager straight from ready instances without going through
   * providers.
   */
  public static PbsPassportManagerImpl newInstance(MvaultImpl mvault,
      SettingsProvider settingsProvider, Context context) {
    return new PbsPassportManagerImpl(mvault, settingsProvider, context);
  }
}
