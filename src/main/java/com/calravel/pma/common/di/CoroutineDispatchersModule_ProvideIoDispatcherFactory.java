package com.calravel.pma.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineDispatchersModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  public static CoroutineDispatchersModule_ProvideIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideIoDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutineDispatchersModule.INSTANCE.provideIoDispatcher());
  }

  /**
   * The shared factory is created on first create() through class initialization. It holds no
   * state, so one instance serves every caller.
   */
  private static final class InstanceHolder {
    static final CoroutineDispatchersModule_ProvideIoDispatcherFactory INSTANCE = new CoroutineDispatchersModule_ProvideIoDispatcherFactory();
  }
}
