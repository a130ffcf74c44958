/*
 * Creates CheckMvaultUseCase instances, taking a PbsPassportManager from the held provider on each
 * get() and passing it to the use case's constructor.
 */
package com.calravel.pma.feature.pbs.passport.logic;

import com.calravel.pma.feature.pbs.passport.PbsPassportManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckMvaultUseCase_Factory implements Factory<CheckMvaultUseCase> {
  private final Provider<PbsPassportManager> pbsPassportManagerProvider;

  private CheckMvaultUseCase_Factory(Provider<PbsPassportManager> pbsPassportManagerProvider) {
    this.pbsPassportManagerProvider = pbsPassportManagerProvider;
  }

  @Override
  public CheckMvaultUseCase get() {
    return newInstance(pbsPassportManagerProvider.get());
  }

  public static CheckMvaultUseCase_Factory create(
      Provider<PbsPassportManager> pbsPassportManagerProvider) {
    return new CheckMvaultUseCase_Factory(pbsPassportManagerProvider);
  }

  /**
   * Builds from a manager already in hand without touching any provider; get() routes through here
   * too.
   */
  public static CheckMvaultUseCase newInstance(PbsPassportManager pbsPassportManager) {
    return new CheckMvaultUseCase(pbsPassportManager);
  }
}
