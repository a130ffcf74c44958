/*
 * Assembles an RbmWebApi from three inputs: app configuration, a Context and a
 * RegistrationModelImpl. Each get() resolves the three providers, hands the values to
 * AppModule.INSTANCE and rejects a null result; the factory holds only providers, never built
 * objects.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.AppConfigDependency;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.rbm.api.RbmWebApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideRbmWebApiFactory implements Factory<RbmWebApi> {
  private final Provider<AppConfigDependency> appConfigProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RegistrationModelImpl> registrationModelProvider;

  private AppModule_ProvideRbmWebApiFactory(Provider<AppConfigDependency> appConfigProvider,
      Provider<Context> contextProvider,
      Provider<RegistrationModelImpl> registrationModelProvider) {
    this.appConfigProvider = appConfigProvider;
    this.contextProvider = contextProvider;
    this.registrationModelProvider = registrationModelProvider;
  }

  @Override
  public RbmWebApi get() {
    // Java evaluates call arguments left to right, so the providers are resolved in the order
    // appConfig, context, registration model.
    return provideRbmWebApi(appConfigProvider.get(), contextProvider.get(), registrationModelProvider.get());
  }

  public static AppModule_ProvideRbmWebApiFactory create(
      Provider<AppConfigDependency> appConfigProvider, Provider<Context> contextProvider,
      Provider<RegistrationModelImpl> registrationModelProvider) {
    return new AppModule_ProvideRbmWebApiFactory(appConfigProvider, contextProvider, registrationModelProvider);
  }

  public static RbmWebApi provideRbmWebApi(AppConfigDependency appConfig, Context context,
      RegistrationModelImpl registrationModel) {
    // The three values reach the module in the same order as the constructor parameters, and a
    // null return throws.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRbmWebApi(appConfig, context, registrationModel));
  }
}
