/*
 * Produces CheckPassportEveryDayUseCase instances from five providers: settings, MvaultImpl,
 * PbsPassportManager, UpgradeToPidUseCase and PbsLogoutUseCase. create only stores the providers
 * and resolves none of them. Each get() then resolves all five and passes them to newInstance,
 * which calls the constructor. Callers that already hold the dependencies can call newInstance
 * directly.
 */
package com.calravel.pma.feature.pbs.passport.logic;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.feature.pbs.auth.logic.PbsLogoutUseCase;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckPassportEveryDayUseCase_Factory implements Factory<CheckPassportEveryDayUseCase> {
  private final Provider<SettingsProvider> settingsProvider;

  private final Provider<MvaultImpl> mvaultProvider;

  private final Provider<PbsPassportManager> pbsPassportManagerProvider;

  private final Provider<UpgradeToPidUseCase> upgradeToPidUseCaseProvider;

  private final Provider<PbsLogoutUseCase> pbsLogoutUseCaseProvider;

  private CheckPassportEveryDayUseCase_Factory(Provider<SettingsProvider> settingsProvider,
      Provider<MvaultImpl> mvaultProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider,
      Provider<UpgradeToPidUseCase> upgradeToPidUseCaseProvider,
      Provider<PbsLogoutUseCase> pbsLogoutUseCaseProvider) {
    this.settingsProvider = settingsProvider;
    this.mvaultProvider = mvaultProvider;
    this.pbsPassportManagerProvider = pbsPassportManagerProvider;
    this.upgradeToPidUseCaseProvider = upgradeToPidUseCaseProvider;
    this.pbsLogoutUseCaseProvider = pbsLogoutUseCaseProvider;
  }

  @Override
  public CheckPassportEveryDayUseCase get() {
    // The arguments are evaluated left to right, so the providers are asked in constructor order
    // on every call; if one throws, the later ones are never asked and no instance is built.
    return newInstance(settingsProvider.get(), mvaultProvider.get(), pbsPassportManagerProvider.get(), upgradeToPidUseCaseProvider.get(), pbsLogoutUseCaseProvider.get());
  }

  public static CheckPassportEveryDayUseCase_Factory create(
      Provider<SettingsProvider> settingsProvider, Provider<MvaultImpl> mvaultProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider,
      Provider<UpgradeToPidUseCase> upgradeToPidUseCaseProvider,
      Provider<PbsLogoutUseCase> pbsLogoutUseCaseProvider) {
    return new CheckPassportEveryDayUseCase_Factory(settingsProvider, mvaultProvider, pbsPassportManagerProvider, upgradeToPidUseCaseProvider, pbsLogoutUseCaseProvider);
  }

  /**
   * Parameters map one to one, in the same order, onto the use case constructor; adding a
   * dependency means changing the fields, both constructors, create, get and this method together.
   */
  public static CheckPassportEveryDayUseCase newInstance(SettingsProvider settingsProvider,
      MvaultImpl mvaultImpl, PbsPassportManager manager, UpgradeToPidUseCase upgradeToPidUseCase,
      PbsLogoutUseCase pbsLogoutUseCase) {
    return new CheckPassportEveryDayUseCase(settingsProvider, mvaultImpl, manager, upgradeToPidUseCase, pbsLogoutUseCase);
  }
}
