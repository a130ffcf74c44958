/*
 * Builds a RemoteFileStorage from a Context and a GoogleCloudFileStorage.Config through the
 * MainModule instance given to create(). The declared type is the RemoteFileStorage interface even
 * though a Google Cloud configuration feeds it, so callers depend only on that interface. The
 * module result is checked, and a null return throws.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.pma.core.remotefilestorage.GoogleCloudFileStorage;
import com.calravel.pma.core.remotefilestorage.RemoteFileStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MainModule_RemoteFileStorageAccountDeletionFactory implements Factory<RemoteFileStorage> {
  private final com.calravel.pma.app.pma.app.di.MainModule module;

  private final Provider<Context> contextProvider;

  /**
   * The config is resolved on each get(), so a change in what the provider returns affects each
   * newly built storage.
   */
  private final Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigProvider;

  private MainModule_RemoteFileStorageAccountDeletionFactory(MainModule module,
      Provider<Context> contextProvider,
      Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.googleCloudFileStorageConfigProvider = googleCloudFileStorageConfigProvider;
  }

  @Override
  public RemoteFileStorage get() {
    return remoteFileStorageAccountDeletion(module, contextProvider.get(), googleCloudFileStorageConfigProvider.get());
  }

  public static MainModule_RemoteFileStorageAccountDeletionFactory create(MainModule module,
      Provider<Context> contextProvider,
      Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigProvider) {
    return new MainModule_RemoteFileStorageAccountDeletionFactory(module, contextProvider, googleCloudFileStorageConfigProvider);
  }

  public static RemoteFileStorage remoteFileStorageAccountDeletion(MainModule instance,
      Context context, GoogleCloudFileStorage.Config googleCloudFileStorageConfig) {
    // Unlike the nullable PbsSso factories, this binding must not produce null, and
    // checkNotNullFromProvides enforces that.
    return Preconditions.checkNotNullFromProvides(instance.remoteFileStorageAccountDeletion(context, googleCloudFileStorageConfig));
  }
}
