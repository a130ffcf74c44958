/*
 * Builds SleepTimerToggleViewModel objects: newInstance calls the no-argument constructor, which
 * already reads the saved minutes from settings. get then fills alarmService through
 * SleepTimerToggleViewModel_MembersInjector, with a service fetched from the held provider on
 * every call.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SleepTimerToggleViewModel_Factory implements Factory<SleepTimerToggleViewModel> {
  private final Provider<AlarmService> alarmServiceProvider;

  private SleepTimerToggleViewModel_Factory(Provider<AlarmService> alarmServiceProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
  }

  @Override
  public SleepTimerToggleViewModel get() {
    // The field is set after construction, so the constructor sees only the field initializer's
    // value, never the provider's service.
    SleepTimerToggleViewModel instance = newInstance();
    SleepTimerToggleViewModel_MembersInjector.injectAlarmService(instance, alarmServiceProvider.get());
    return instance;
  }

  public static SleepTimerToggleViewModel_Factory create(
      Provider<AlarmService> alarmServiceProvider) {
    return new SleepTimerToggleViewModel_Factory(alarmServiceProvider);
  }

  public static SleepTimerToggleViewModel newInstance() {
    return new SleepTimerToggleViewModel();
  }
}
