/*
 * Offers PbsMm from PbsMmDependencies through PbsMmModule.Companion.providePbsMmOrNull. The
 * dependencies provider is resolved on each get call.
 */
package com.calravel.pma.feature.pbs.mm.app.di;

import com.calravel.pma.element.pbsmm.api.PbsMm;
import com.calravel.pma.element.pbsmm.app.di.PbsMmDependencies;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PbsMmModule_Companion_ProvidePbsMmOrNullFactory implements Factory<PbsMm> {
  private final Provider<PbsMmDependencies> pbsMmDependenciesProvider;

  private PbsMmModule_Companion_ProvidePbsMmOrNullFactory(
      Provider<PbsMmDependencies> pbsMmDependenciesProvider) {
    this.pbsMmDependenciesProvider = pbsMmDependenciesProvider;
  }

  @Override
  public PbsMm get() {
    return providePbsMmOrNull(pbsMmDependenciesProvider.get());
  }

  public static PbsMmModule_Companion_ProvidePbsMmOrNullFactory create(
      Provider<PbsMmDependencies> pbsMmDependenciesProvider) {
    return new PbsMmModule_Companion_ProvidePbsMmOrNullFactory(pbsMmDependenciesProvider);
  }

  public static PbsMm providePbsMmOrNull(PbsMmDependencies pbsMmDependencies) {
    // No Preconditions check wraps this call, so a null return from the module method goes
    // straight to the caller, and code receiving this binding must allow for a null PbsMm.
    return PbsMmModule.Companion.providePbsMmOrNull(pbsMmDependencies);
  }
}
