/*
 * Produces a VastPrerollLoader from an HttpClient by calling vastPrerollLoader on the static
 * VastPrerollModule.Companion object. Because of that, the factory holds no module instance, only
 * the client provider.
 */
package com.calravel.pma.app.pma.app.di;

import com.calravel.pma.common.http.api.HttpClient;
import com.calravel.pma.feature.vastpreroll.VastPrerollLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class VastPrerollModule_Companion_VastPrerollLoaderFactory implements Factory<VastPrerollLoader> {
  private final Provider<HttpClient> httpClientProvider;

  private VastPrerollModule_Companion_VastPrerollLoaderFactory(
      Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public VastPrerollLoader get() {
    // The HttpClient provider is asked again on every get(), and each result goes straight to the
    // static helper.
    return vastPrerollLoader(httpClientProvider.get());
  }

  public static VastPrerollModule_Companion_VastPrerollLoaderFactory create(
      Provider<HttpClient> httpClientProvider) {
    return new VastPrerollModule_Companion_VastPrerollLoaderFactory(httpClientProvider);
  }

  public static VastPrerollLoader vastPrerollLoader(HttpClient httpClient) {
    // checkNotNullFromProvides makes a null loader from the module method an immediate failure.
    return Preconditions.checkNotNullFromProvides(VastPrerollModule.Companion.vastPrerollLoader(httpClient));
  }
}
