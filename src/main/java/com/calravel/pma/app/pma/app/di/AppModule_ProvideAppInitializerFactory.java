/*
 * Creates the AppInitializer from the set of StartupHook<App> instances collected in the graph,
 * delegating to AppModule.INSTANCE. The whole set is resolved on each get() and handed over in one
 * call, so the initializer sees every hook at once rather than one at a time.
 */
package com.calravel.pma.app.pma.app.di;

import com.calravel.App;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.core.assembly.StartupHook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

public final class AppModule_ProvideAppInitializerFactory implements Factory<AppInitializer> {
  private final Provider<Set<StartupHook<App>>> startupHookSetProvider;

  private AppModule_ProvideAppInitializerFactory(
      Provider<Set<StartupHook<App>>> startupHookSetProvider) {
    this.startupHookSetProvider = startupHookSetProvider;
  }

  @Override
  public AppInitializer get() {
    return provideAppInitializer(startupHookSetProvider.get());
  }

  public static AppModule_ProvideAppInitializerFactory create(
      Provider<Set<StartupHook<App>>> startupHookSetProvider) {
    return new AppModule_ProvideAppInitializerFactory(startupHookSetProvider);
  }

  public static AppInitializer provideAppInitializer(Set<StartupHook<App>> startupHookSet) {
    // A null initializer from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppInitializer(startupHookSet));
  }
}
