/*
 * Builds AppNavigation from a map that pairs each NavigationRequest subclass with its
 * NavigationHandler, delegating to AppModule.INSTANCE. Because each map key is a Class, every
 * request type maps to at most one handler in the map given.
 */
package com.calravel.pma.app.pma.app.di;

import com.calravel.pma.core.navigation.AppNavigation;
import com.calravel.pma.core.navigation.NavigationHandler;
import com.calravel.pma.core.navigation.NavigationRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;

public final class AppModule_ProvideAppNavigationFactory implements Factory<AppNavigation> {
  /**
   * The handler's type parameter is a wildcard, so the map does not tie a handler's request type
   * to its key at compile time.
   */
  private final Provider<Map<Class<? extends NavigationRequest>, NavigationHandler<?>>> handlersProvider;

  private AppModule_ProvideAppNavigationFactory(
      Provider<Map<Class<? extends NavigationRequest>, NavigationHandler<?>>> handlersProvider) {
    this.handlersProvider = handlersProvider;
  }

  @Override
  public AppNavigation get() {
    return provideAppNavigation(handlersProvider.get());
  }

  public static AppModule_ProvideAppNavigationFactory create(
      Provider<Map<Class<? extends NavigationRequest>, NavigationHandler<?>>> handlersProvider) {
    return new AppModule_ProvideAppNavigationFactory(handlersProvider);
  }

  public static AppNavigation provideAppNavigation(
      Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppNavigation(handlers));
  }
}
