/*
 * Supplies CapabilityManager instances to Dagger, each wrapping the CapabilityChecker that its
 * provider yields at that moment.
 */
package com.calravel.pma.core.permissions.ui;

import com.calravel.pma.core.permissions.gw.CapabilityChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CapabilityManager_Factory implements Factory<CapabilityManager> {
  private final Provider<CapabilityChecker> checkerProvider;

  private CapabilityManager_Factory(Provider<CapabilityChecker> checkerProvider) {
    this.checkerProvider = checkerProvider;
  }

  // No caching happens here: every call resolves the checker again and returns a fresh manager.
  @Override
  public CapabilityManager get() {
    return newInstance(checkerProvider.get());
  }

  public static CapabilityManager_Factory create(Provider<CapabilityChecker> checkerProvider) {
    return new CapabilityManager_Factory(checkerProvider);
  }

  // Builds a manager directly around a given checker, without going through a provider.
  public static CapabilityManager newInstance(CapabilityChecker checker) {
    return new CapabilityManager(checker);
  }
}
