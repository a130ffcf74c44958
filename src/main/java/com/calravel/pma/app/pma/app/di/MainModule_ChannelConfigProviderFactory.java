/*
 * Creates a ChannelConfigProvider through a MainModule instance held by the factory rather than a
 * shared INSTANCE, so the module object chosen at create() time decides the result. The Context is
 * resolved on each get(), and a null result throws.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MainModule_ChannelConfigProviderFactory implements Factory<ChannelConfigProvider> {
  /**
   * Supplied by the caller of create(); every get() reuses this same module object.
   */
  private final com.calravel.pma.app.pma.app.di.MainModule module;

  private final Provider<Context> contextProvider;

  private MainModule_ChannelConfigProviderFactory(MainModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChannelConfigProvider get() {
    return channelConfigProvider(module, contextProvider.get());
  }

  public static MainModule_ChannelConfigProviderFactory create(MainModule module,
      Provider<Context> contextProvider) {
    return new MainModule_ChannelConfigProviderFactory(module, contextProvider);
  }

  public static ChannelConfigProvider channelConfigProvider(MainModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.channelConfigProvider(context));
  }
}
