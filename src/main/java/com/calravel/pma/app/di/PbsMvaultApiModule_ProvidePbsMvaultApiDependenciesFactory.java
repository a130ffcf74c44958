/*
 * Creates PbsMvaultApiDependencies from an Android Context through PbsMvaultApiModule.INSTANCE; a
 * PbsMvaultApi is later built from that object. Each get() reads the context provider again and
 * calls the module again.
 */
package com.calravel.pma.app.di;

import android.content.Context;

import com.calravel.pma.common.pbsmvaultapi.app.di.PbsMvaultApiDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PbsMvaultApiModule_ProvidePbsMvaultApiDependenciesFactory implements Factory<PbsMvaultApiDependencies> {
  private final Provider<Context> contextProvider;

  private PbsMvaultApiModule_ProvidePbsMvaultApiDependenciesFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PbsMvaultApiDependencies get() {
    return providePbsMvaultApiDependencies(contextProvider.get());
  }

  public static PbsMvaultApiModule_ProvidePbsMvaultApiDependenciesFactory create(
      Provider<Context> contextProvider) {
    return new PbsMvaultApiModule_ProvidePbsMvaultApiDependenciesFactory(contextProvider);
  }

  public static PbsMvaultApiDependencies providePbsMvaultApiDependencies(Context context) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException, so any
    // value returned here is non-null.
    return Preconditions.checkNotNullFromProvides(PbsMvaultApiModule.INSTANCE.providePbsMvaultApiDependencies(context));
  }
}
