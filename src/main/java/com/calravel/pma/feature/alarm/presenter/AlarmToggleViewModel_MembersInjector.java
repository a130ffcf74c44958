/*
 * Fills the alarmService field of an existing AlarmToggleViewModel. injectMembers fetches a
 * service from the held provider, while the static injectAlarmService lets the factory set the
 * field directly without building an injector.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AlarmToggleViewModel_MembersInjector implements MembersInjector<AlarmToggleViewModel> {
  private final Provider<AlarmService> alarmServiceProvider;

  private AlarmToggleViewModel_MembersInjector(Provider<AlarmService> alarmServiceProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
  }

  @Override
  public void injectMembers(AlarmToggleViewModel instance) {
    injectAlarmService(instance, alarmServiceProvider.get());
  }

  public static MembersInjector<AlarmToggleViewModel> create(
      Provider<AlarmService> alarmServiceProvider) {
    return new AlarmToggleViewModel_MembersInjector(alarmServiceProvider);
  }

  /**
   * The field is written directly, so it cannot be private and must be reachable from this
   * package; a null argument is stored as is.
   */
  public static void injectAlarmService(AlarmToggleViewModel instance, AlarmService alarmService) {
    instance.alarmService = alarmService;
  }
}
