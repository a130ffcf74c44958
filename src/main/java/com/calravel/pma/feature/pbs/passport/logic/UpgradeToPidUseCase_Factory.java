/*
 * Supplies UpgradeToPidUseCase built from settings and an MvaultImpl. create only stores the two
 * providers, and each get() resolves both, settings first, and passes them to newInstance.
 */
package com.calravel.pma.feature.pbs.passport.logic;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpgradeToPidUseCase_Factory implements Factory<UpgradeToPidUseCase> {
  private final Provider<SettingsProvider> settingsProvider;

  private final Provider<MvaultImpl> mvaultProvider;

  private UpgradeToPidUseCase_Factory(Provider<SettingsProvider> settingsProvider,
      Provider<MvaultImpl> mvaultProvider) {
    this.settingsProvider = settingsProvider;
    this.mvaultProvider = mvaultProvider;
  }

  @Override
  public UpgradeToPidUseCase get() {
    // A new use case is constructed on every call.
    return newInstance(settingsProvider.get(), mvaultProvider.get());
  }

  public static UpgradeToPidUseCase_Factory create(Provider<SettingsProvider> settingsProvider,
      Provider<MvaultImpl> mvaultProvider) {
    return new UpgradeToPidUseCase_Factory(settingsProvider, mvaultProvider);
  }

  public static UpgradeToPidUseCase newInstance(SettingsProvider settingsProvider,
      MvaultImpl mvaultImpl) {
    return new UpgradeToPidUseCase(settingsProvider, mvaultImpl);
  }
}
