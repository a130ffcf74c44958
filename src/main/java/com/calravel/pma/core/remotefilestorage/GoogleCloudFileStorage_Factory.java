/*
 * Supplies GoogleCloudFileStorage instances to Dagger, each built from the Config that its
 * provider returns when get() runs.
 */
package com.calravel.pma.core.remotefilestorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GoogleCloudFileStorage_Factory implements Factory<GoogleCloudFileStorage> {
  private final Provider<GoogleCloudFileStorage.Config> configProvider;

  private GoogleCloudFileStorage_Factory(
      Provider<GoogleCloudFileStorage.Config> configProvider) {
    this.configProvider = configProvider;
  }

  // A new storage object is made on every call, so two injections receive separate instances
  // unless something around this factory caches them.
  @Override
  public GoogleCloudFileStorage get() {
    return newInstance(configProvider.get());
  }

  public static GoogleCloudFileStorage_Factory create(
      Provider<GoogleCloudFileStorage.Config> configProvider) {
    return new GoogleCloudFileStorage_Factory(configProvider);
  }

  // Constructs storage directly from an explicit Config.
  public static GoogleCloudFileStorage newInstance(GoogleCloudFileStorage.Config config) {
    return new GoogleCloudFileStorage(config);
  }
}
