/*
 * Puts SegmentDetailsViewModel into Dagger's multibound ViewModel map and a matching true into a
 * boolean map, both keyed by its class name rather than by the Class object.
 */
package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SegmentDetailsViewModel_HiltModules {

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SegmentDetailsViewModel.class)
    public abstract ViewModel binds(SegmentDetailsViewModel vm);
  }

  /**
   * The module has only a static provider, so its constructor is private.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SegmentDetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private SegmentDetailsViewModel_HiltModules() {
  }
}
