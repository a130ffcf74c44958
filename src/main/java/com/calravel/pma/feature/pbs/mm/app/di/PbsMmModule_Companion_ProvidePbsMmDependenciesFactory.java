/*
 * Builds PbsMmDependencies for Dagger from three inputs: the config, the API and the runtime
 * dependencies. Each get call resolves all three providers and hands the results to
 * PbsMmModule.Companion.providePbsMmDependencies. Whether those inputs are new or shared instances
 * depends on the providers passed to create, because this factory keeps nothing but those
 * providers.
 */
package com.calravel.pma.feature.pbs.mm.app.di;

import com.calravel.pma.common.pbsmmapi.api.PbsMmApi;
import com.calravel.pma.element.pbsmm.app.di.PbsMmDependencies;
import com.calravel.pma.element.pbsmm.data.PbsMmConfig;
import com.calravel.pma.element.pbsmm.data.PbsMmRuntimeDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PbsMmModule_Companion_ProvidePbsMmDependenciesFactory implements Factory<PbsMmDependencies> {
  private final Provider<PbsMmConfig> pbsMmConfigProvider;

  private final Provider<PbsMmApi> pbsMmApiProvider;

  private final Provider<PbsMmRuntimeDependencies> pbsMmRuntimeDependenciesProvider;

  private PbsMmModule_Companion_ProvidePbsMmDependenciesFactory(
      Provider<PbsMmConfig> pbsMmConfigProvider, Provider<PbsMmApi> pbsMmApiProvider,
      Provider<PbsMmRuntimeDependencies> pbsMmRuntimeDependenciesProvider) {
    this.pbsMmConfigProvider = pbsMmConfigProvider;
    this.pbsMmApiProvider = pbsMmApiProvider;
    this.pbsMmRuntimeDependenciesProvider = pbsMmRuntimeDependenciesProvider;
  }

  @Override
  public PbsMmDependencies get() {
    // Java evaluates arguments left to right, so the config provider is resolved before the API
    // and runtime providers, and a provider that throws stops the ones after it.
    return providePbsMmDependencies(pbsMmConfigProvider.get(), pbsMmApiProvider.get(), pbsMmRuntimeDependenciesProvider.get());
  }

  public static PbsMmModule_Companion_ProvidePbsMmDependenciesFactory create(
      Provider<PbsMmConfig> pbsMmConfigProvider, Provider<PbsMmApi> pbsMmApiProvider,
      Provider<PbsMmRuntimeDependencies> pbsMmRuntimeDependenciesProvider) {
    return new PbsMmModule_Companion_ProvidePbsMmDependenciesFactory(pbsMmConfigProvider, pbsMmApiProvider, pbsMmRuntimeDependenciesProvider);
  }

  public static PbsMmDependencies providePbsMmDependencies(PbsMmConfig pbsMmConfig,
      PbsMmApi pbsMmApi, PbsMmRuntimeDependencies pbsMmRuntimeDependencies) {
    // A null result from the module method makes Preconditions throw instead of passing null into
    // the graph.
    return Preconditions.checkNotNullFromProvides(PbsMmModule.Companion.providePbsMmDependencies(pbsMmConfig, pbsMmApi, pbsMmRuntimeDependencies));
  }
}
