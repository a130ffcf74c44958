/*
 * Dagger factory that builds SelectAuthImplementationUseCase from a Config provider. create wraps
 * the provider once. Each get() asks the provider for a Config and passes it to newInstance, so
 * every call makes a new use case. newInstance also lets a caller build one directly from a Config
 * it already holds.
 */
package com.calravel.pma.feature.login.logic;

import com.calravel.pma.feature.authpaidmembershippro.entity.Config;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectAuthImplementationUseCase_Factory implements Factory<SelectAuthImplementationUseCase> {
  private final Provider<Config> wpPaidMembershipProConfigProvider;

  private SelectAuthImplementationUseCase_Factory(Provider<Config> wpPaidMembershipProConfigProvider) {
    this.wpPaidMembershipProConfigProvider = wpPaidMembershipProConfigProvider;
  }

  @Override
  public SelectAuthImplementationUseCase get() {
    return newInstance(wpPaidMembershipProConfigProvider.get());
  }

  public static SelectAuthImplementationUseCase_Factory create(
      Provider<Config> wpPaidMembershipProConfigProvider) {
    return new SelectAuthImplementationUseCase_Factory(wpPaidMembershipProConfigProvider);
  }

  public static SelectAuthImplementationUseCase newInstance(
      Config wpPaidMembershipProConfig) {
    return new SelectAuthImplementationUseCase(wpPaidMembershipProConfig);
  }
}
