/*
 * Two Dagger modules add ExperimentalViewModel to multibound maps keyed by its class: BindsModule
 * maps the key to the instance as a ViewModel, KeyModule maps it to true.
 */
package com.calravel.pma.feature.player.pres;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExperimentalViewModel_HiltModules {

  @dagger.Module
  public abstract static class BindsModule {
    /**
     * Dagger calls only the abstract binding, so no instance is needed.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExperimentalViewModel.class)
    public abstract ViewModel binds(ExperimentalViewModel vm);
  }

  /**
   * Contributes an entry under the same class key as BindsModule.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExperimentalViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Only the nested modules are used; the outer class is never created.
   */
  private ExperimentalViewModel_HiltModules() {
  }
}
