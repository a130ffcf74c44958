/*
 * Supplies the ScheduleManager from PbsTvssModule.INSTANCE: get() and the static
 * provideScheduleManager() both call the module, and create() returns one shared factory held in
 * InstanceHolder.
 */
package com.calravel.pma.feature.pbs.tvss.app.di;

import com.calravel.pma.feature.pbs.tvss.ScheduleManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PbsTvssModule_ProvideScheduleManagerFactory implements Factory<ScheduleManager> {
  @Override
  public ScheduleManager get() {
    return provideScheduleManager();
  }

  public static PbsTvssModule_ProvideScheduleManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScheduleManager provideScheduleManager() {
    // checkNotNullFromProvides throws if the module returns null, so no caller gets a null
    // manager.
    return Preconditions.checkNotNullFromProvides(PbsTvssModule.INSTANCE.provideScheduleManager());
  }

  private static final class InstanceHolder {
    static final PbsTvssModule_ProvideScheduleManagerFactory INSTANCE = new PbsTvssModule_ProvideScheduleManagerFactory();
  }
}
