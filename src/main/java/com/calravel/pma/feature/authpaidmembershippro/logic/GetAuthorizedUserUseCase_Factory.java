/*
 * Builds GetAuthorizedUserUseCase from a PersistentStorage taken from a provider. get() resolves
 * the storage and forwards it to the constructor through newInstance.
 */
package com.calravel.pma.feature.authpaidmembershippro.logic;

import com.calravel.pma.feature.authpaidmembershippro.gw.PersistentStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetAuthorizedUserUseCase_Factory implements Factory<GetAuthorizedUserUseCase> {
  private final Provider<PersistentStorage> persistentStorageProvider;

  private GetAuthorizedUserUseCase_Factory(
      Provider<PersistentStorage> persistentStorageProvider) {
    this.persistentStorageProvider = persistentStorageProvider;
  }

  @Override
  public GetAuthorizedUserUseCase get() {
    return newInstance(persistentStorageProvider.get());
  }

  public static GetAuthorizedUserUseCase_Factory create(
      Provider<PersistentStorage> persistentStorageProvider) {
    return new GetAuthorizedUserUseCase_Factory(persistentStorageProvider);
  }

  /**
   * Builds a new use case on every call. Whether instances share storage depends only on what the
   * storage provider returns.
   */
  public static GetAuthorizedUserUseCase newInstance(PersistentStorage persistentStorage) {
    return new GetAuthorizedUserUseCase(persistentStorage);
  }
}
