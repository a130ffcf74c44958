/*
 * Builds AuthenticatedLoginDailyCheckUseCase objects from three Dagger providers: create only
 * stores the providers, and each get asks every provider for its value and hands the three results
 * to newInstance, which calls the constructor. Dependencies are looked up on every get rather than
 * once at create time, so whether the same Context or use case instance is reused depends on the
 * Provider passed in.
 */
package com.calravel.pma.feature.main.logic;

import android.content.Context;

import com.calravel.pma.feature.authpaidmembershippro.logic.DailyCheckAuthorizationStatusUseCase;
import com.calravel.pma.feature.login.logic.SelectAuthImplementationUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthenticatedLoginDailyCheckUseCase_Factory implements Factory<AuthenticatedLoginDailyCheckUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<SelectAuthImplementationUseCase> selectAuthImplementationUseCaseProvider;

  private final Provider<DailyCheckAuthorizationStatusUseCase> dailyCheckAuthorizationStatusUseCaseProvider;

  private AuthenticatedLoginDailyCheckUseCase_Factory(Provider<Context> contextProvider,
      Provider<SelectAuthImplementationUseCase> selectAuthImplementationUseCaseProvider,
      Provider<DailyCheckAuthorizationStatusUseCase> dailyCheckAuthorizationStatusUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.selectAuthImplementationUseCaseProvider = selectAuthImplementationUseCaseProvider;
    this.dailyCheckAuthorizationStatusUseCaseProvider = dailyCheckAuthorizationStatusUseCaseProvider;
  }

  @Override
  public AuthenticatedLoginDailyCheckUseCase get() {
    // Providers are read in constructor order, Context first, then the auth implementation
    // selector, then the daily authorization check. Nothing is cached here, so two get calls build
    // two separate use cases.
    return newInstance(contextProvider.get(), selectAuthImplementationUseCaseProvider.get(), dailyCheckAuthorizationStatusUseCaseProvider.get());
  }

  /**
   * Public way to obtain the factory, since the constructor is private. It performs no lookups, so
   * calling it while wiring the graph does not construct any dependency yet.
   */
  public static AuthenticatedLoginDailyCheckUseCase_Factory create(
      Provider<Context> contextProvider,
      Provider<SelectAuthImplementationUseCase> selectAuthImplementationUseCaseProvider,
      Provider<DailyCheckAuthorizationStatusUseCase> dailyCheckAuthorizationStatusUseCaseProvider) {
    return new AuthenticatedLoginDailyCheckUseCase_Factory(contextProvider, selectAuthImplementationUseCaseProvider, dailyCheckAuthorizationStatusUseCaseProvider);
  }

  /**
   * Builds the use case directly from values the caller already holds, bypassing the providers.
   */
  public static AuthenticatedLoginDailyCheckUseCase newInstance(Context context,
      SelectAuthImplementationUseCase selectAuthImplementationUseCase,
      DailyCheckAuthorizationStatusUseCase dailyCheckAuthorizationStatusUseCase) {
    return new AuthenticatedLoginDailyCheckUseCase(context, selectAuthImplementationUseCase, dailyCheckAuthorizationStatusUseCase);
  }
}
