/*
 * Builds PbsMvaultApiImpl instances for Dagger from an OkHttpClient provider and a
 * PbsMvaultApiConfig provider, and get() passes both resolved values to the constructor.
 */
package com.calravel.pma.common.pbsmvaultapi.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PbsMvaultApiImpl_Factory implements Factory<PbsMvaultApiImpl> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<PbsMvaultApiConfig> pbsMvaultApiConfigProvider;

  private PbsMvaultApiImpl_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<PbsMvaultApiConfig> pbsMvaultApiConfigProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.pbsMvaultApiConfigProvider = pbsMvaultApiConfigProvider;
  }

  // Each call resolves both providers again and builds a new instance, since nothing is cached
  // here; any sharing has to come from the providers themselves or from a scoping wrapper around
  // this factory.
  @Override
  public PbsMvaultApiImpl get() {
    return newInstance(okHttpClientProvider.get(), pbsMvaultApiConfigProvider.get());
  }

  public static PbsMvaultApiImpl_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<PbsMvaultApiConfig> pbsMvaultApiConfigProvider) {
    return new PbsMvaultApiImpl_Factory(okHttpClientProvider, pbsMvaultApiConfigProvider);
  }

  // Constructs an instance directly from dependencies the caller supplies, without going through
  // the providers.
  public static PbsMvaultApiImpl newInstance(OkHttpClient okHttpClient,
      PbsMvaultApiConfig pbsMvaultApiConfig) {
    return new PbsMvaultApiImpl(okHttpClient, pbsMvaultApiConfig);
  }
}
