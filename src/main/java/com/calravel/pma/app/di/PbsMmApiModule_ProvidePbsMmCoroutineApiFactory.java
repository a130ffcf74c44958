/*
 * Turns a PbsMmApiDependencies into a PbsMmApi by delegating to PbsMmApiModule.INSTANCE. The
 * dependencies value comes from its own provider on each get(), so this factory builds on whatever
 * supplies PbsMmApiDependencies.
 */
package com.calravel.pma.app.di;

import com.calravel.pma.common.pbsmmapi.api.PbsMmApi;
import com.calravel.pma.common.pbsmmapi.app.di.PbsMmApiDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PbsMmApiModule_ProvidePbsMmCoroutineApiFactory implements Factory<PbsMmApi> {
  private final Provider<PbsMmApiDependencies> pbsMmApiDependenciesProvider;

  private PbsMmApiModule_ProvidePbsMmCoroutineApiFactory(
      Provider<PbsMmApiDependencies> pbsMmApiDependenciesProvider) {
    this.pbsMmApiDependenciesProvider = pbsMmApiDependenciesProvider;
  }

  @Override
  public PbsMmApi get() {
    return providePbsMmCoroutineApi(pbsMmApiDependenciesProvider.get());
  }

  public static PbsMmApiModule_ProvidePbsMmCoroutineApiFactory create(
      Provider<PbsMmApiDependencies> pbsMmApiDependenciesProvider) {
    return new PbsMmApiModule_ProvidePbsMmCoroutineApiFactory(pbsMmApiDependenciesProvider);
  }

  public static PbsMmApi providePbsMmCoroutineApi(PbsMmApiDependencies pbsMmApiDependencies) {
    // A null from the module method fails here with a NullPointerException instead of flowing into
    // the graph.
    return Preconditions.checkNotNullFromProvides(PbsMmApiModule.INSTANCE.providePbsMmCoroutineApi(pbsMmApiDependencies));
  }
}
