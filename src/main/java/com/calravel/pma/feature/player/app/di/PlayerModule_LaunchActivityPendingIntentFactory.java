/*
 * Supplies a PendingIntent produced by PlayerModule.launchActivityPendingIntent from a Context.
 * The Context provider is resolved on each get call, and the static helper throws
 * NullPointerException if the module returns null.
 */
package com.calravel.pma.feature.player.app.di;

import android.app.PendingIntent;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PlayerModule_LaunchActivityPendingIntentFactory implements Factory<PendingIntent> {
  /**
   * The module is held as an instance passed to create, and its methods are called on that
   * instance rather than on a static singleton.
   */
  private final PlayerModule module;

  private final Provider<Context> contextProvider;

  private PlayerModule_LaunchActivityPendingIntentFactory(PlayerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PendingIntent get() {
    // Nothing is cached here, so every call asks the module again.
    return launchActivityPendingIntent(module, contextProvider.get());
  }

  public static PlayerModule_LaunchActivityPendingIntentFactory create(PlayerModule module,
      Provider<Context> contextProvider) {
    return new PlayerModule_LaunchActivityPendingIntentFactory(module, contextProvider);
  }

  public static PendingIntent launchActivityPendingIntent(PlayerModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.launchActivityPendingIntent(context));
  }
}
