/*
 * Supplies AuthenticatedLoginExpirationCheckUseCase objects from a Context provider and a
 * SettingsProvider provider, each read again on every get so the provider decides any reuse.
 */
package com.calravel.pma.feature.main.logic;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthenticatedLoginExpirationCheckUseCase_Factory implements Factory<AuthenticatedLoginExpirationCheckUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsProvider> settingsProvider;

  private AuthenticatedLoginExpirationCheckUseCase_Factory(Provider<Context> contextProvider,
      Provider<SettingsProvider> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AuthenticatedLoginExpirationCheckUseCase get() {
    // Context is read before settings, matching the constructor order. Each call constructs a new
    // use case.
    return newInstance(contextProvider.get(), settingsProvider.get());
  }

  public static AuthenticatedLoginExpirationCheckUseCase_Factory create(
      Provider<Context> contextProvider, Provider<SettingsProvider> settingsProvider) {
    return new AuthenticatedLoginExpirationCheckUseCase_Factory(contextProvider, settingsProvider);
  }

  /**
   * Constructs the use case from ready values without going through providers.
   */
  public static AuthenticatedLoginExpirationCheckUseCase newInstance(Context context,
      SettingsProvider settings) {
    return new AuthenticatedLoginExpirationCheckUseCase(context, settings);
  }
}
