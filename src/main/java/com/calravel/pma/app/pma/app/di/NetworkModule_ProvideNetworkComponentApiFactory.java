/*
 * Creates the NetworkComponentApi from a NetworkComponentConfig and a Context through
 * NetworkModule.INSTANCE. Its types form a chain with the neighbouring network factories: a
 * Context yields the config, the config and Context yield this API, and the API yields an
 * HttpClient.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.pma.core.network.api.NetworkComponentApi;
import com.calravel.pma.core.network.api.NetworkComponentConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideNetworkComponentApiFactory implements Factory<NetworkComponentApi> {
  private final Provider<NetworkComponentConfig> configProvider;

  private final Provider<Context> contextProvider;

  private NetworkModule_ProvideNetworkComponentApiFactory(
      Provider<NetworkComponentConfig> configProvider, Provider<Context> contextProvider) {
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkComponentApi get() {
    // The config is requested before the Context, and both are obtained again on every call.
    return provideNetworkComponentApi(configProvider.get(), contextProvider.get());
  }

  public static NetworkModule_ProvideNetworkComponentApiFactory create(
      Provider<NetworkComponentConfig> configProvider, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideNetworkComponentApiFactory(configProvider, contextProvider);
  }

  public static NetworkComponentApi provideNetworkComponentApi(NetworkComponentConfig config,
      Context context) {
    // The arguments go in the same order as the module method takes them, config first and then
    // Context. The null check rejects a missing API.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNetworkComponentApi(config, context));
  }
}
