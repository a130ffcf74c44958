/*
 * Builds a PbsMmApiImpl by passing it an OkHttpClient and a PbsMmApiConfig, each pulled from its
 * provider. Since newInstance always runs the constructor, every get() yields a separate
 * PbsMmApiImpl.
 */
package com.calravel.pma.common.pbsmmapi.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class PbsMmApiImpl_Factory implements Factory<PbsMmApiImpl> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<PbsMmApiConfig> pbsMmApiConfigProvider;

  private PbsMmApiImpl_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<PbsMmApiConfig> pbsMmApiConfigProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.pbsMmApiConfigProvider = pbsMmApiConfigProvider;
  }

  @Override
  public PbsMmApiImpl get() {
    // The client provider is read before the config provider, matching the constructor's parameter
    // order.
    return newInstance(okHttpClientProvider.get(), pbsMmApiConfigProvider.get());
  }

  public static PbsMmApiImpl_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<PbsMmApiConfig> pbsMmApiConfigProvider) {
    return new PbsMmApiImpl_Factory(okHttpClientProvider, pbsMmApiConfigProvider);
  }

  public static PbsMmApiImpl newInstance(OkHttpClient okHttpClient, PbsMmApiConfig pbsMmApiConfig) {
    // Calls the constructor directly and, unlike the module-method factories, applies no null
    // check to the result.
    return new PbsMmApiImpl(okHttpClient, pbsMmApiConfig);
  }
}
