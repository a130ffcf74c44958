/*
 * Registers SleepTimerToggleViewModel in two Hilt maps keyed by its class name: BindsModule maps
 * the key to the instance as a ViewModel, and KeyModule maps the same key to true.
 */
package com.calravel.pma.feature.alarm.presenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SleepTimerToggleViewModel_HiltModules {

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SleepTimerToggleViewModel.class)
    public abstract ViewModel binds(SleepTimerToggleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key's presence matters here; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SleepTimerToggleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private SleepTimerToggleViewModel_HiltModules() {
  }
}
