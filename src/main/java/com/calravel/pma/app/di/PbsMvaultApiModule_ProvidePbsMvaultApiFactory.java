/*
 * Builds the PbsMvaultApi from PbsMvaultApiDependencies by calling PbsMvaultApiModule.INSTANCE.
 * The work happens in two steps: a Context first becomes the dependencies object, and only then
 * the api. get() asks its provider for the dependencies on every call and keeps no result.
 */
package com.calravel.pma.app.di;

import com.calravel.pma.common.pbsmvaultapi.api.PbsMvaultApi;
import com.calravel.pma.common.pbsmvaultapi.app.di.PbsMvaultApiDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PbsMvaultApiModule_ProvidePbsMvaultApiFactory implements Factory<PbsMvaultApi> {
  private final Provider<PbsMvaultApiDependencies> pbsMvaultApiDependenciesProvider;

  private PbsMvaultApiModule_ProvidePbsMvaultApiFactory(
      Provider<PbsMvaultApiDependencies> pbsMvaultApiDependenciesProvider) {
    this.pbsMvaultApiDependenciesProvider = pbsMvaultApiDependenciesProvider;
  }

  @Override
  public PbsMvaultApi get() {
    return providePbsMvaultApi(pbsMvaultApiDependenciesProvider.get());
  }

  public static PbsMvaultApiModule_ProvidePbsMvaultApiFactory create(
      Provider<PbsMvaultApiDependencies> pbsMvaultApiDependenciesProvider) {
    return new PbsMvaultApiModule_ProvidePbsMvaultApiFactory(pbsMvaultApiDependenciesProvider);
  }

  public static PbsMvaultApi providePbsMvaultApi(PbsMvaultApiDependencies pbsMvaultApiDependencies) {
    // A null api from the module method is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PbsMvaultApiModule.INSTANCE.providePbsMvaultApi(pbsMvaultApiDependencies));
  }
}
