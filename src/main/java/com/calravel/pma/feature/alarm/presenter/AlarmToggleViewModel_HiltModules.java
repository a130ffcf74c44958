/*
 * Registers AlarmToggleViewModel in Hilt's view model map: BindsModule binds it as a ViewModel
 * under its class key, and KeyModule marks that key as present.
 */
package com.calravel.pma.feature.alarm.presenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AlarmToggleViewModel_HiltModules {

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Lets the map hand out this class as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AlarmToggleViewModel.class)
    public abstract ViewModel binds(AlarmToggleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * True records that the class key belongs to a Hilt view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AlarmToggleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private AlarmToggleViewModel_HiltModules() {
  }
}
