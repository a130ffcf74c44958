/*
 * Produces a RegistrationModelImpl from an RbmApi and a SettingsProvider, both resolved from
 * providers on each get() and passed to AppModule.INSTANCE. The result is checked for null, so a
 * module that returns null fails here instead of at the point of use.
 */
package com.calravel.pma.app.pma.app.di;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.rbm.RbmApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideRegistrationModelImplFactory implements Factory<RegistrationModelImpl> {
  /**
   * Kept as a provider so the RbmApi is only obtained when get() runs.
   */
  private final Provider<RbmApi> rbmApiProvider;

  private final Provider<SettingsProvider> settingsProvider;

  private AppModule_ProvideRegistrationModelImplFactory(Provider<RbmApi> rbmApiProvider,
      Provider<SettingsProvider> settingsProvider) {
    this.rbmApiProvider = rbmApiProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public RegistrationModelImpl get() {
    // rbmApiProvider is resolved before settingsProvider because Java evaluates arguments left to
    // right.
    return provideRegistrationModelImpl(rbmApiProvider.get(), settingsProvider.get());
  }

  public static AppModule_ProvideRegistrationModelImplFactory create(
      Provider<RbmApi> rbmApiProvider, Provider<SettingsProvider> settingsProvider) {
    return new AppModule_ProvideRegistrationModelImplFactory(rbmApiProvider, settingsProvider);
  }

  public static RegistrationModelImpl provideRegistrationModelImpl(RbmApi rbmApi,
      SettingsProvider settingsProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRegistrationModelImpl(rbmApi, settingsProvider));
  }
}
