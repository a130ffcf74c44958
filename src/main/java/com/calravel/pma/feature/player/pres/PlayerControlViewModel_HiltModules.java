/*
 * Contributes PlayerControlViewModel to the two class-keyed multibinding maps of Hilt's view model
 * support. One entry binds the injected instance as a ViewModel, and the other holds a boolean
 * marker under the same lazy class key.
 */
package com.calravel.pma.feature.player.pres;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayerControlViewModel_HiltModules {

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PlayerControlViewModel.class)
    public abstract ViewModel binds(PlayerControlViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayerControlViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private PlayerControlViewModel_HiltModules() {
  }
}
