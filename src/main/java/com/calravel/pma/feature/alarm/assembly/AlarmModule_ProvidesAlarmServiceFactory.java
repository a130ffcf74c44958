/*
 * Creates an AlarmService by taking a Context from its provider on each get and passing it to
 * AlarmModule's provider method. The static method lets callers make one without a factory
 * instance.
 */
package com.calravel.pma.feature.alarm.assembly;

import android.content.Context;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AlarmModule_ProvidesAlarmServiceFactory implements Factory<AlarmService> {
  private final Provider<Context> contextProvider;

  private AlarmModule_ProvidesAlarmServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmService get() {
    return providesAlarmService(contextProvider.get());
  }

  public static AlarmModule_ProvidesAlarmServiceFactory create(Provider<Context> contextProvider) {
    return new AlarmModule_ProvidesAlarmServiceFactory(contextProvider);
  }

  public static AlarmService providesAlarmService(Context context) {
    // Throws when the module method returns null, so callers never receive a null service.
    return Preconditions.checkNotNullFromProvides(AlarmModule.INSTANCE.providesAlarmService(context));
  }
}
