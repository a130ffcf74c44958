/*
 * Adapts NetworkModule's provideHttpClient to Dagger's provider interface: get() pulls the current
 * context and config from their providers and passes them to the module's INSTANCE.
 */
package com.calravel.pma.core.network.app.di;

import android.content.Context;

import com.calravel.pma.common.http.api.HttpClient;
import com.calravel.pma.core.network.api.NetworkComponentConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideHttpClientFactory implements Factory<HttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkComponentConfig> configProvider;

  private NetworkModule_ProvideHttpClientFactory(Provider<Context> contextProvider,
      Provider<NetworkComponentConfig> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  // Builds a new client on every call. The single shared client exists only because of the
  // DoubleCheck wrapper applied where this factory is used.
  @Override
  public HttpClient get() {
    return provideHttpClient(contextProvider.get(), configProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(Provider<Context> contextProvider,
      Provider<NetworkComponentConfig> configProvider) {
    return new NetworkModule_ProvideHttpClientFactory(contextProvider, configProvider);
  }

  public static HttpClient provideHttpClient(Context context, NetworkComponentConfig config) {
    // If the module returns null, NullPointerException is thrown here, so consumers never receive
    // a null client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHttpClient(context, config));
  }
}
