/*
 * Builds the network component: factory().create checks that config and context are non-null,
 * wraps each as a fixed-instance provider and wires both into the HttpClient provider. That
 * provider is wrapped in DoubleCheck, so the module's provideHttpClient runs at most once per
 * component instance. Later httpClient() calls return that same client.
 */
package com.calravel.pma.core.network.app.di;

import android.content.Context;

import com.calravel.pma.common.http.api.HttpClient;
import com.calravel.pma.core.network.api.NetworkComponentConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerNetworkComponent {
  private DaggerNetworkComponent() {
  }

  public static NetworkComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements NetworkComponent.Factory {
    @Override
    public NetworkComponent create(NetworkComponentConfig config, Context context) {
      Preconditions.checkNotNull(config);
      Preconditions.checkNotNull(context);
      return new NetworkComponentImpl(config, context);
    }
  }

  private static final class NetworkComponentImpl implements NetworkComponent {
    private final NetworkComponentImpl networkComponentImpl = this;

    Provider<Context> contextProvider;

    Provider<NetworkComponentConfig> configProvider;

    Provider<HttpClient> provideHttpClientProvider;

    NetworkComponentImpl(NetworkComponentConfig config, Context contextParam) {

      initialize(config, contextParam);
    }

    private void initialize(final NetworkComponentConfig config, final Context contextParam) {
      this.contextProvider = InstanceFactory.create(contextParam);
      this.configProvider = InstanceFactory.create(config);
      // Without DoubleCheck every httpClient() call would build a new client, because
      // NetworkModule_ProvideHttpClientFactory caches nothing.
      this.provideHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(contextProvider, configProvider));
    }

    @Override
    public HttpClient httpClient() {
      // Each component made by the factory holds its own separate client.
      return provideHttpClientProvider.get();
    }
  }
}
