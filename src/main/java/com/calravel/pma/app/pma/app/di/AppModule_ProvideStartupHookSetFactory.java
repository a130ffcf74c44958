/*
 * Supplies the set of StartupHook<App> instances from AppModule.INSTANCE; with no inputs, one
 * lazily created factory is shared by all callers.
 */
package com.calravel.pma.app.pma.app.di;

import com.calravel.App;
import com.calravel.pma.core.assembly.StartupHook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class AppModule_ProvideStartupHookSetFactory implements Factory<Set<StartupHook<App>>> {
  @Override
  public Set<StartupHook<App>> get() {
    return provideStartupHookSet();
  }

  public static AppModule_ProvideStartupHookSetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null set from the module throws, while an empty set passes the check.
   */
  public static Set<StartupHook<App>> provideStartupHookSet() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideStartupHookSet());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideStartupHookSetFactory INSTANCE = new AppModule_ProvideStartupHookSetFactory();
  }
}
