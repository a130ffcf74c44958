/*
 * Builds LogoutUseCase from a PersistentStorage taken from a provider. get() resolves the storage
 * on every call and constructs a new use case through newInstance.
 */
package com.calravel.pma.feature.authpaidmembershippro.logic;

import com.calravel.pma.feature.authpaidmembershippro.gw.PersistentStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LogoutUseCase_Factory implements Factory<LogoutUseCase> {
  private final Provider<PersistentStorage> persistentStorageProvider;

  private LogoutUseCase_Factory(Provider<PersistentStorage> persistentStorageProvider) {
    this.persistentStorageProvider = persistentStorageProvider;
  }

  @Override
  public LogoutUseCase get() {
    return newInstance(persistentStorageProvider.get());
  }

  public static LogoutUseCase_Factory create(Provider<PersistentStorage> persistentStorageProvider) {
    return new LogoutUseCase_Factory(persistentStorageProvider);
  }

  /**
   * Builds the use case directly from a storage instance that the caller already holds.
   */
  public static LogoutUseCase newInstance(PersistentStorage persistentStorage) {
    return new LogoutUseCase(persistentStorage);
  }
}
