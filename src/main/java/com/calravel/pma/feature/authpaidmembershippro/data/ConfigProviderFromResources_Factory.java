/*
 * Builds a new ConfigProviderFromResources from a Context on each get() call. create() wraps the
 * Context provider, and newInstance lets callers build one directly from a Context they already
 * hold.
 */
package com.calravel.pma.feature.authpaidmembershippro.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigProviderFromResources_Factory implements Factory<ConfigProviderFromResources> {
  private final Provider<Context> contextProvider;

  private ConfigProviderFromResources_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigProviderFromResources get() {
    return newInstance(contextProvider.get());
  }

  public static ConfigProviderFromResources_Factory create(Provider<Context> contextProvider) {
    return new ConfigProviderFromResources_Factory(contextProvider);
  }

  /**
   * Each call constructs a fresh object, and no instance is cached here.
   */
  public static ConfigProviderFromResources newInstance(Context context) {
    return new ConfigProviderFromResources(context);
  }
}
