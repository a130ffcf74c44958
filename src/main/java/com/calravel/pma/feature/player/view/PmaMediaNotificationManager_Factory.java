/*
 * Provides PmaMediaNotificationManager instances whose only dependency is a Context. create stores
 * the provider, and each get() reads a context and constructs the manager through newInstance.
 */
package com.calravel.pma.feature.player.view;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PmaMediaNotificationManager_Factory implements Factory<PmaMediaNotificationManager> {
  private final Provider<Context> contextProvider;

  private PmaMediaNotificationManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PmaMediaNotificationManager get() {
    // Each call constructs a new manager; this class keeps no instance.
    return newInstance(contextProvider.get());
  }

  public static PmaMediaNotificationManager_Factory create(Provider<Context> contextProvider) {
    return new PmaMediaNotificationManager_Factory(contextProvider);
  }

  public static PmaMediaNotificationManager newInstance(Context context) {
    return new PmaMediaNotificationManager(context);
  }
}
