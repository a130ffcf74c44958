/*
 * Builds AlarmToggleViewModel objects in two steps: the constructor receives a
 * ChangeAlarmTimeUseCase, then the AlarmService field is filled through
 * AlarmToggleViewModel_MembersInjector. Both dependencies come from providers held by the factory
 * and are fetched anew on every get call.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.alarm.interactor.ChangeAlarmTimeUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlarmToggleViewModel_Factory implements Factory<AlarmToggleViewModel> {
  private final Provider<ChangeAlarmTimeUseCase> changeAlarmTimeProvider;

  private final Provider<AlarmService> alarmServiceProvider;

  private AlarmToggleViewModel_Factory(Provider<ChangeAlarmTimeUseCase> changeAlarmTimeProvider,
      Provider<AlarmService> alarmServiceProvider) {
    this.changeAlarmTimeProvider = changeAlarmTimeProvider;
    this.alarmServiceProvider = alarmServiceProvider;
  }

  @Override
  public AlarmToggleViewModel get() {
    // Constructor injection has to finish before field injection, because injectAlarmService
    // writes into the already built instance; until the next step runs, alarmService holds only
    // what construction left there.
    AlarmToggleViewModel instance = newInstance(changeAlarmTimeProvider.get());
    AlarmToggleViewModel_MembersInjector.injectAlarmService(instance, alarmServiceProvider.get());
    return instance;
  }

  public static AlarmToggleViewModel_Factory create(
      Provider<ChangeAlarmTimeUseCase> changeAlarmTimeProvider,
      Provider<AlarmService> alarmServiceProvider) {
    return new AlarmToggleViewModel_Factory(changeAlarmTimeProvider, alarmServiceProvider);
  }

  public static AlarmToggleViewModel newInstance(ChangeAlarmTimeUseCase changeAlarmTime) {
    return new AlarmToggleViewModel(changeAlarmTime);
  }
}
