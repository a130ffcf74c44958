/*
 * Fills AlarmFragment's capabilityManager field: create stores a provider, and each injectMembers
 * call asks it for a CapabilityManager and assigns it through the static injectCapabilityManager,
 * which can also be called alone with a ready instance.
 */
package com.calravel.pma.feature.alarm.view;

import com.calravel.pma.core.permissions.ui.CapabilityManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AlarmFragment_MembersInjector implements MembersInjector<AlarmFragment> {
  private final Provider<CapabilityManager> capabilityManagerProvider;

  private AlarmFragment_MembersInjector(Provider<CapabilityManager> capabilityManagerProvider) {
    this.capabilityManagerProvider = capabilityManagerProvider;
  }

  @Override
  public void injectMembers(AlarmFragment instance) {
    injectCapabilityManager(instance, capabilityManagerProvider.get());
  }

  public static MembersInjector<AlarmFragment> create(
      Provider<CapabilityManager> capabilityManagerProvider) {
    return new AlarmFragment_MembersInjector(capabilityManagerProvider);
  }

  public static void injectCapabilityManager(AlarmFragment instance,
      CapabilityManager capabilityManager) {
    // A plain field write, so the field must be reachable from this package rather than private.
    instance.capabilityManager = capabilityManager;
  }
}
