/*
 * Creates a PersistentStorage from a Context by delegating to the shared
 * FeatureAuthPaidMembershipProModule.INSTANCE, and throws if the module returns null.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.pma.feature.authpaidmembershippro.gw.PersistentStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FeatureAuthPaidMembershipProModule_PersistentStorageFactory implements Factory<PersistentStorage> {
  /**
   * Left unresolved until get(), so building the factory needs no Context yet.
   */
  private final Provider<Context> contextProvider;

  private FeatureAuthPaidMembershipProModule_PersistentStorageFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PersistentStorage get() {
    return persistentStorage(contextProvider.get());
  }

  public static FeatureAuthPaidMembershipProModule_PersistentStorageFactory create(
      Provider<Context> contextProvider) {
    return new FeatureAuthPaidMembershipProModule_PersistentStorageFactory(contextProvider);
  }

  /**
   * Named after the module method it calls, and usable directly when a Context is already
   * available.
   */
  public static PersistentStorage persistentStorage(Context context) {
    return Preconditions.checkNotNullFromProvides(FeatureAuthPaidMembershipProModule.INSTANCE.persistentStorage(context));
  }
}
