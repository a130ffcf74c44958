/*
 * Creates an RbmApi from the app configuration: get() pulls an AppConfigDependency from its
 * provider and passes it to AppModule.INSTANCE, whose result must not be null.
 */
package com.calravel.pma.app.pma.app.di;

import com.calravel.AppConfigDependency;
import com.calravel.rbm.RbmApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideRbmApiFactory implements Factory<RbmApi> {
  private final Provider<AppConfigDependency> appConfigProvider;

  private AppModule_ProvideRbmApiFactory(Provider<AppConfigDependency> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public RbmApi get() {
    return provideRbmApi(appConfigProvider.get());
  }

  public static AppModule_ProvideRbmApiFactory create(
      Provider<AppConfigDependency> appConfigProvider) {
    return new AppModule_ProvideRbmApiFactory(appConfigProvider);
  }

  /**
   * Static, so callers that already hold an AppConfigDependency can get an RbmApi without a
   * factory; a null from the module raises a NullPointerException.
   */
  public static RbmApi provideRbmApi(AppConfigDependency appConfig) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRbmApi(appConfig));
  }
}
