/*
 * Turns PbsMmDependencies into the PbsMm instance. Each get call fetches the dependencies from the
 * stored provider and delegates to PbsMmModule.Companion.providePbsMm.
 */
package com.calravel.pma.feature.pbs.mm.app.di;

import com.calravel.pma.element.pbsmm.api.PbsMm;
import com.calravel.pma.element.pbsmm.app.di.PbsMmDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PbsMmModule_Companion_ProvidePbsMmFactory implements Factory<PbsMm> {
  private final Provider<PbsMmDependencies> pbsMmDependenciesProvider;

  private PbsMmModule_Companion_ProvidePbsMmFactory(
      Provider<PbsMmDependencies> pbsMmDependenciesProvider) {
    this.pbsMmDependenciesProvider = pbsMmDependenciesProvider;
  }

  @Override
  public PbsMm get() {
    return providePbsMm(pbsMmDependenciesProvider.get());
  }

  /**
   * create only stores the provider, and nothing is resolved until get is called.
   */
  public static PbsMmModule_Companion_ProvidePbsMmFactory create(
      Provider<PbsMmDependencies> pbsMmDependenciesProvider) {
    return new PbsMmModule_Companion_ProvidePbsMmFactory(pbsMmDependenciesProvider);
  }

  public static PbsMm providePbsMm(PbsMmDependencies pbsMmDependencies) {
    // Unlike the OrNull factory, this one rejects a null PbsMm: checkNotNullFromProvides throws.
    return Preconditions.checkNotNullFromProvides(PbsMmModule.Companion.providePbsMm(pbsMmDependencies));
  }
}
