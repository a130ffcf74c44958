/*
 * Builds a ProgramAlarmManager from a Context by handing the resolved Context to
 * AppModule.INSTANCE and refusing a null result.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.pma.feature.pbs.tvss.ui.alarm.ProgramAlarmManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideProgramAlarmManagerFactory implements Factory<ProgramAlarmManager> {
  /**
   * Resolved on every get() rather than at construction, so the Context is fetched only when a
   * manager is needed.
   */
  private final Provider<Context> contextProvider;

  private AppModule_ProvideProgramAlarmManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProgramAlarmManager get() {
    return provideProgramAlarmManager(contextProvider.get());
  }

  public static AppModule_ProvideProgramAlarmManagerFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideProgramAlarmManagerFactory(contextProvider);
  }

  public static ProgramAlarmManager provideProgramAlarmManager(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideProgramAlarmManager(context));
  }
}
