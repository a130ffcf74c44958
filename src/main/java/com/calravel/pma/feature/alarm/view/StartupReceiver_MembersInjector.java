/*
 * Fills StartupReceiver's two injected fields: create keeps one provider per dependency, and
 * injectMembers asks each provider for a value and assigns it through the matching static
 * injectAlarmService or injectProgramAlarmManager, which can also be called alone.
 */
package com.calravel.pma.feature.alarm.view;

import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.pbs.tvss.ui.alarm.ProgramAlarmManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class StartupReceiver_MembersInjector implements MembersInjector<StartupReceiver> {
  private final Provider<AlarmService> alarmServiceProvider;

  private final Provider<ProgramAlarmManager> programAlarmManagerProvider;

  private StartupReceiver_MembersInjector(Provider<AlarmService> alarmServiceProvider,
      Provider<ProgramAlarmManager> programAlarmManagerProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
    this.programAlarmManagerProvider = programAlarmManagerProvider;
  }

  @Override
  public void injectMembers(StartupReceiver instance) {
    // AlarmService is fetched and set first, then ProgramAlarmManager; each get runs on every
    // injection.
    injectAlarmService(instance, alarmServiceProvider.get());
    injectProgramAlarmManager(instance, programAlarmManagerProvider.get());
  }

  public static MembersInjector<StartupReceiver> create(Provider<AlarmService> alarmServiceProvider,
      Provider<ProgramAlarmManager> programAlarmManagerProvider) {
    return new StartupReceiver_MembersInjector(alarmServiceProvider, programAlarmManagerProvider);
  }

  public static void injectAlarmService(StartupReceiver instance, AlarmService alarmService) {
    // Direct field writes, so both lateinit fields must stay non-private for this package to reach
    // them; until injection runs, reading them throws.
    instance.alarmService = alarmService;
  }

  public static void injectProgramAlarmManager(StartupReceiver instance,
      ProgramAlarmManager programAlarmManager) {
    instance.programAlarmManager = programAlarmManager;
  }
}
