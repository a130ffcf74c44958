/*
 * Builds PbsMmApiDependencies for the dependency graph from an Android Context and a
 * PassportConfig. get() resolves both providers on every call and passes the values to
 * PbsMmApiModule.INSTANCE, keeping no result of its own. The static method lets the same
 * construction run without a factory instance.
 */
package com.calravel.pma.app.di;

import android.content.Context;

import com.calravel.pma.common.pbsmmapi.app.di.PbsMmApiDependencies;
import com.calravel.pma.feature.pbs.mm.logic.PassportConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PbsMmApiModule_ProvidePbsMmApiDependenciesFactory implements Factory<PbsMmApiDependencies> {
  private final Provider<Context> contextProvider;

  private final Provider<PassportConfig> pbsPassportConfigProvider;

  private PbsMmApiModule_ProvidePbsMmApiDependenciesFactory(
      Provider<Context> contextProvider, Provider<PassportConfig> pbsPassportConfigProvider) {
    this.contextProvider = contextProvider;
    this.pbsPassportConfigProvider = pbsPassportConfigProvider;
  }

  @Override
  public PbsMmApiDependencies get() {
    return providePbsMmApiDependencies(contextProvider.get(), pbsPassportConfigProvider.get());
  }

  public static PbsMmApiModule_ProvidePbsMmApiDependenciesFactory create(
      Provider<Context> contextProvider, Provider<PassportConfig> pbsPassportConfigProvider) {
    return new PbsMmApiModule_ProvidePbsMmApiDependenciesFactory(contextProvider, pbsPassportConfigProvider);
  }

  public static PbsMmApiDependencies providePbsMmApiDependencies(Context context,
      PassportConfig pbsPassportConfig) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // consumers never receive a null dependencies object.
    return Preconditions.checkNotNullFromProvides(PbsMmApiModule.INSTANCE.providePbsMmApiDependencies(context, pbsPassportConfig));
  }
}
