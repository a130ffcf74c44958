/*
 * Supplies a PbsSsoApiImpl that may be null: get() resolves a Context, a
 * PbsAuthFeatureConfiguration and a CoroutineDispatcher and passes them to the held MainModule.
 * Unlike most factories here, the result is returned without checkNotNullFromProvides, so a null
 * from the module reaches the caller unchanged.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.pma.feature.pbs.auth.data.PbsAuthFeatureConfiguration;
import com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MainModule_ProvidePbsSsoApiImplNullableFactory implements Factory<PbsSsoApiImpl> {
  private final com.calravel.pma.app.pma.app.di.MainModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PbsAuthFeatureConfiguration> pbsAuthFeatureConfigurationProvider;

  /**
   * The dispatcher is passed through to the module unchanged and is resolved on each get(), like
   * the other inputs.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private MainModule_ProvidePbsSsoApiImplNullableFactory(MainModule module,
      Provider<Context> contextProvider,
      Provider<PbsAuthFeatureConfiguration> pbsAuthFeatureConfigurationProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pbsAuthFeatureConfigurationProvider = pbsAuthFeatureConfigurationProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public PbsSsoApiImpl get() {
    // Four values in order: module, context, configuration, dispatcher; the providers are resolved
    // left to right.
    return providePbsSsoApiImplNullable(module, contextProvider.get(), pbsAuthFeatureConfigurationProvider.get(), ioDispatcherProvider.get());
  }

  public static MainModule_ProvidePbsSsoApiImplNullableFactory create(MainModule module,
      Provider<Context> contextProvider,
      Provider<PbsAuthFeatureConfiguration> pbsAuthFeatureConfigurationProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MainModule_ProvidePbsSsoApiImplNullableFactory(module, contextProvider, pbsAuthFeatureConfigurationProvider, ioDispatcherProvider);
  }

  public static PbsSsoApiImpl providePbsSsoApiImplNullable(MainModule instance, Context context,
      PbsAuthFeatureConfiguration pbsAuthFeatureConfiguration, CoroutineDispatcher ioDispatcher) {
    // There is no null check, so callers of this binding must handle a null PbsSsoApiImpl.
    return instance.providePbsSsoApiImplNullable(context, pbsAuthFeatureConfiguration, ioDispatcher);
  }
}
