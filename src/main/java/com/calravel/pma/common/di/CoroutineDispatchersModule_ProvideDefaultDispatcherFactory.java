/*
 * Supplies the default CoroutineDispatcher from CoroutineDispatchersModule.INSTANCE. With no
 * inputs, the factory has no state, so one copy of it serves all callers.
 */
package com.calravel.pma.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineDispatchersModule_ProvideDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideDefaultDispatcher();
  }

  public static CoroutineDispatchersModule_ProvideDefaultDispatcherFactory create() {
    // Always returns the single instance held by InstanceHolder rather than creating a new
    // factory.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideDefaultDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutineDispatchersModule.INSTANCE.provideDefaultDispatcher());
  }

  /**
   * The holder is initialised only when create first touches it. JVM class initialisation then
   * guarantees the instance is constructed exactly once, even across threads.
   */
  private static final class InstanceHolder {
    static final CoroutineDispatchersModule_ProvideDefaultDispatcherFactory INSTANCE = new CoroutineDispatchersModule_ProvideDefaultDispatcherFactory();
  }
}
