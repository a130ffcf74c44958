/*
 * Fills the alarmService field of an existing SleepTimerToggleViewModel from a held provider.
 * injectMembers fetches a new value on each call, and the static injectAlarmService lets the
 * factory set the field without an injector object.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SleepTimerToggleViewModel_MembersInjector implements MembersInjector<SleepTimerToggleViewModel> {
  private final Provider<AlarmService> alarmServiceProvider;

  private SleepTimerToggleViewModel_MembersInjector(Provider<AlarmService> alarmServiceProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
  }

  @Override
  public void injectMembers(SleepTimerToggleViewModel instance) {
    injectAlarmService(instance, alarmServiceProvider.get());
  }

  public static MembersInjector<SleepTimerToggleViewModel> create(
      Provider<AlarmService> alarmServiceProvider) {
    return new SleepTimerToggleViewModel_MembersInjector(alarmServiceProvider);
  }

  public static void injectAlarmService(SleepTimerToggleViewModel instance,
      AlarmService alarmService) {
    // Replaces whatever the field initializer stored, so after injection the provider's service is
    // the one the view model uses.
    instance.alarmService = alarmService;
  }
}
