/*
 * Supplies a PbsPassportManager by taking one from the held provider on each get() and passing it
 * through Bindings.Companion.pbsPassportManagerOrNull; the static method applies the same mapping
 * to a manager the caller already holds.
 */
package com.calravel.pma.feature.pbs.passport.assembly;

import com.calravel.pma.feature.pbs.passport.PbsPassportManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Bindings_Companion_PbsPassportManagerOrNullFactory implements Factory<PbsPassportManager> {
  private final Provider<PbsPassportManager> pbsPassportManageProvider;

  private Bindings_Companion_PbsPassportManagerOrNullFactory(
      Provider<PbsPassportManager> pbsPassportManageProvider) {
    this.pbsPassportManageProvider = pbsPassportManageProvider;
  }

  @Override
  public PbsPassportManager get() {
    // No null check is applied here, so whatever the companion method returns, null included,
    // reaches the caller unchanged.
    return pbsPassportManagerOrNull(pbsPassportManageProvider.get());
  }

  public static Bindings_Companion_PbsPassportManagerOrNullFactory create(
      Provider<PbsPassportManager> pbsPassportManageProvider) {
    return new Bindings_Companion_PbsPassportManagerOrNullFactory(pbsPassportManageProvider);
  }

  public static PbsPassportManager pbsPassportManagerOrNull(PbsPassportManager pbsPassportManage) {
    return Bindings.Companion.pbsPassportManagerOrNull(pbsPassportManage);
  }
}
