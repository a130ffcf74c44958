/*
 * Supplies a PbsLogoutUseCase from a PbsSsoApiImpl via the held MainModule; the API it receives is
 * passed on as is, and the result is returned without a null check, so it may be null.
 */
package com.calravel.pma.app.pma.app.di;

import com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl;
import com.calravel.pma.feature.pbs.auth.logic.PbsLogoutUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainModule_ProvidePbsSsoLogoutNullableFactory implements Factory<PbsLogoutUseCase> {
  private final com.calravel.pma.app.pma.app.di.MainModule module;

  /**
   * May yield null when its source binding allows null; the value is forwarded to the module as
   * is.
   */
  private final Provider<PbsSsoApiImpl> apiProvider;

  private MainModule_ProvidePbsSsoLogoutNullableFactory(MainModule module,
      Provider<PbsSsoApiImpl> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public PbsLogoutUseCase get() {
    return providePbsSsoLogoutNullable(module, apiProvider.get());
  }

  public static MainModule_ProvidePbsSsoLogoutNullableFactory create(MainModule module,
      Provider<PbsSsoApiImpl> apiProvider) {
    return new MainModule_ProvidePbsSsoLogoutNullableFactory(module, apiProvider);
  }

  public static PbsLogoutUseCase providePbsSsoLogoutNullable(MainModule instance,
      PbsSsoApiImpl api) {
    // Returned unchecked, so a null use case passes straight to the caller.
    return instance.providePbsSsoLogoutNullable(api);
  }
}
