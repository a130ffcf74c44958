/*
 * Derives a NetworkComponentConfig from a Context alone through NetworkModule.INSTANCE. This makes
 * it the only network step here whose sole input is a Context.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.pma.core.network.api.NetworkComponentConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideNetworkComponentConfigFactory implements Factory<NetworkComponentConfig> {
  private final Provider<Context> contextProvider;

  private NetworkModule_ProvideNetworkComponentConfigFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkComponentConfig get() {
    // Looks up the Context again on each call; the result is whatever the module method builds
    // from it.
    return provideNetworkComponentConfig(contextProvider.get());
  }

  public static NetworkModule_ProvideNetworkComponentConfigFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideNetworkComponentConfigFactory(contextProvider);
  }

  public static NetworkComponentConfig provideNetworkComponentConfig(Context context) {
    // A null config from the module method causes an exception here instead of being passed on.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNetworkComponentConfig(context));
  }
}
