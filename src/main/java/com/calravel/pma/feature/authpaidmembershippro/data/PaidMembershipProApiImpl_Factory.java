/*
 * Creates PaidMembershipProApiImpl instances from a Config and an HttpClient. get() pulls both
 * values from their providers and passes them to the constructor through newInstance. Config and
 * HttpClient come from the Bindings.Companion factories seen earlier.
 */
package com.calravel.pma.feature.authpaidmembershippro.data;

import com.calravel.pma.common.http.api.HttpClient;
import com.calravel.pma.feature.authpaidmembershippro.entity.Config;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaidMembershipProApiImpl_Factory implements Factory<PaidMembershipProApiImpl> {
  private final Provider<Config> configProvider;

  private final Provider<HttpClient> httpProvider;

  private PaidMembershipProApiImpl_Factory(Provider<Config> configProvider,
      Provider<HttpClient> httpProvider) {
    this.configProvider = configProvider;
    this.httpProvider = httpProvider;
  }

  @Override
  public PaidMembershipProApiImpl get() {
    // The config provider is queried before the HTTP provider, matching the constructor's argument
    // order.
    return newInstance(configProvider.get(), httpProvider.get());
  }

  public static PaidMembershipProApiImpl_Factory create(Provider<Config> configProvider,
      Provider<HttpClient> httpProvider) {
    return new PaidMembershipProApiImpl_Factory(configProvider, httpProvider);
  }

  public static PaidMembershipProApiImpl newInstance(Config config, HttpClient http) {
    return new PaidMembershipProApiImpl(config, http);
  }
}
