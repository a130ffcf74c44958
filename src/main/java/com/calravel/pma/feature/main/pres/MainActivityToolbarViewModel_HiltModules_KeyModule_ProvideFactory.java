/*
 * Wraps KeyModule.provide as a Factory of Boolean. A single shared instance is enough because the
 * factory holds no state and always returns true.
 */
package com.calravel.pma.feature.main.pres;

import dagger.internal.Factory;

public final class MainActivityToolbarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MainActivityToolbarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the same lazily created holder instance on every call.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to the module so the flag value is defined in one place.
   */
  public static boolean provide() {
    return MainActivityToolbarViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MainActivityToolbarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainActivityToolbarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
