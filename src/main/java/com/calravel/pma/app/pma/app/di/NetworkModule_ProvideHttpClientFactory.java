/*
 * Turns a NetworkComponentApi into an HttpClient by calling provideHttpClient on
 * NetworkModule.INSTANCE. It depends only on whatever binding supplies NetworkComponentApi.
 */
package com.calravel.pma.app.pma.app.di;

import com.calravel.pma.common.http.api.HttpClient;
import com.calravel.pma.core.network.api.NetworkComponentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<HttpClient> {
  private final Provider<NetworkComponentApi> networkComponentApiProvider;

  private NetworkModule_ProvideHttpClientFactory(
      Provider<NetworkComponentApi> networkComponentApiProvider) {
    this.networkComponentApiProvider = networkComponentApiProvider;
  }

  @Override
  public HttpClient get() {
    // Each get() resolves the API provider again, so any reuse of one client has to come from that
    // provider or from whatever holds this factory.
    return provideHttpClient(networkComponentApiProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(
      Provider<NetworkComponentApi> networkComponentApiProvider) {
    return new NetworkModule_ProvideHttpClientFactory(networkComponentApiProvider);
  }

  public static HttpClient provideHttpClient(NetworkComponentApi networkComponentApi) {
    // Throws instead of returning null if the module method yields no client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHttpClient(networkComponentApi));
  }
}
