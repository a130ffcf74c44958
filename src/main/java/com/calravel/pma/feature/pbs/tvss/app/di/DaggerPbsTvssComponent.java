/*
 * Builds the PbsTvssComponent. Both create() and builder().build() return a new
 * PbsTvssComponentImpl. That object wraps the ScheduleManager factory once, in its constructor, so
 * scheduleManager() gives one ScheduleManager per component instance, made on the first call.
 */
package com.calravel.pma.feature.pbs.tvss.app.di;

import com.calravel.pma.feature.pbs.tvss.ScheduleManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class DaggerPbsTvssComponent {
  private DaggerPbsTvssComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static PbsTvssComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    private Builder() {
    }

    public PbsTvssComponent build() {
      return new PbsTvssComponentImpl();
    }
  }

  private static final class PbsTvssComponentImpl implements PbsTvssComponent {
    private final PbsTvssComponentImpl pbsTvssComponentImpl = this;

    private Provider<ScheduleManager> provideScheduleManagerProvider;

    PbsTvssComponentImpl() {
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck keeps the first get() result, which gives the PbsTvssScope rule of one
      // instance per component; without it every scheduleManager() call would make a new manager.
      this.provideScheduleManagerProvider = DoubleCheck.provider(PbsTvssModule_ProvideScheduleManagerFactory.create());
    }

    @Override
    public ScheduleManager scheduleManager() {
      return provideScheduleManagerProvider.get();
    }
  }
}
