/*
 * Supplies the Config binding by asking a ConfigProvider, taken from an injected Provider, for its
 * config and rejecting a null result.
 */
package com.calravel.pma.feature.authpaidmembershippro.app;

import com.calravel.pma.feature.authpaidmembershippro.entity.Config;
import com.calravel.pma.feature.authpaidmembershippro.gw.ConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class Bindings_Companion_ConfigFactory implements Factory<Config> {
  private final Provider<ConfigProvider> configProvider;

  private Bindings_Companion_ConfigFactory(Provider<ConfigProvider> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public Config get() {
    return config(configProvider.get());
  }

  public static Bindings_Companion_ConfigFactory create(Provider<ConfigProvider> configProvider) {
    return new Bindings_Companion_ConfigFactory(configProvider);
  }

  public static Config config(ConfigProvider configProvider) {
    // checkNotNullFromProvides throws a NullPointerException if Bindings.Companion.config returns
    // null, so callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(Bindings.Companion.config(configProvider));
  }
}
