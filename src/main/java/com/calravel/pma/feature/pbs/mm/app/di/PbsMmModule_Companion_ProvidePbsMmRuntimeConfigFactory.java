/*
 * Assembles the PbsMmRuntimeDependencies binding from an Android Context, a PbsPassportManager and
 * an AppUidProvider. On each get call the three providers are resolved in that order and passed to
 * PbsMmModule.Companion.providePbsMmRuntimeConfig, and the result is checked for null before it is
 * returned. The factory keeps no state besides its three providers.
 */
package com.calravel.pma.feature.pbs.mm.app.di;

import android.content.Context;

import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.element.pbsmm.data.PbsMmRuntimeDependencies;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PbsMmModule_Companion_ProvidePbsMmRuntimeConfigFactory implements Factory<PbsMmRuntimeDependencies> {
  private final Provider<Context> contextProvider;

  private final Provider<PbsPassportManager> passportManagerProvider;

  /**
   * Despite its name, this field holds a Provider of AppUidProvider, so calling get on it yields
   * the AppUidProvider itself.
   */
  private final Provider<AppUidProvider> appUidProvider;

  private PbsMmModule_Companion_ProvidePbsMmRuntimeConfigFactory(Provider<Context> contextProvider,
      Provider<PbsPassportManager> passportManagerProvider,
      Provider<AppUidProvider> appUidProvider) {
    this.contextProvider = contextProvider;
    this.passportManagerProvider = passportManagerProvider;
    this.appUidProvider = appUidProvider;
  }

  @Override
  public PbsMmRuntimeDependencies get() {
    return providePbsMmRuntimeConfig(contextProvider.get(), passportManagerProvider.get(), appUidProvider.get());
  }

  public static PbsMmModule_Companion_ProvidePbsMmRuntimeConfigFactory create(
      Provider<Context> contextProvider, Provider<PbsPassportManager> passportManagerProvider,
      Provider<AppUidProvider> appUidProvider) {
    return new PbsMmModule_Companion_ProvidePbsMmRuntimeConfigFactory(contextProvider, passportManagerProvider, appUidProvider);
  }

  public static PbsMmRuntimeDependencies providePbsMmRuntimeConfig(Context context,
      PbsPassportManager passportManager, AppUidProvider appUidProvider) {
    // checkNotNullFromProvides throws if the module returns null runtime dependencies.
    return Preconditions.checkNotNullFromProvides(PbsMmModule.Companion.providePbsMmRuntimeConfig(context, passportManager, appUidProvider));
  }
}
