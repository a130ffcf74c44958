/*
 * Supplies a RemoteFileStorage for recording uploads by calling remoteFileStorageRecordingsUpload
 * on the held MainModule with a Context and a GoogleCloudFileStorage.Config. Both come from their
 * providers. The static helper lets callers use the module method directly, without a factory
 * instance.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.pma.core.remotefilestorage.GoogleCloudFileStorage;
import com.calravel.pma.core.remotefilestorage.RemoteFileStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MainModule_RemoteFileStorageRecordingsUploadFactory implements Factory<RemoteFileStorage> {
  private final MainModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigProvider;

  private MainModule_RemoteFileStorageRecordingsUploadFactory(MainModule module,
      Provider<Context> contextProvider,
      Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.googleCloudFileStorageConfigProvider = googleCloudFileStorageConfigProvider;
  }

  @Override
  public RemoteFileStorage get() {
    // Both providers are asked for a value on every call. Whether the storage is shared or new
    // each time therefore depends on the module method and on those providers.
    return remoteFileStorageRecordingsUpload(module, contextProvider.get(), googleCloudFileStorageConfigProvider.get());
  }

  public static MainModule_RemoteFileStorageRecordingsUploadFactory create(MainModule module,
      Provider<Context> contextProvider,
      Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigProvider) {
    return new MainModule_RemoteFileStorageRecordingsUploadFactory(module, contextProvider, googleCloudFileStorageConfigProvider);
  }

  public static RemoteFileStorage remoteFileStorageRecordingsUpload(MainModule instance,
      Context context, GoogleCloudFileStorage.Config googleCloudFileStorageConfig) {
    // checkNotNullFromProvides throws if the module method returns null, so a null storage never
    // reaches a consumer.
    return Preconditions.checkNotNullFromProvides(instance.remoteFileStorageRecordingsUpload(context, googleCloudFileStorageConfig));
  }
}
