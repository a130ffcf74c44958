/*
 * Registers TopicListViewModel in maps keyed lazily by its class name. BindsModule binds the
 * instance as a ViewModel, and KeyModule puts a flag under the same key.
 */
package com.calravel.pma.feature.messaging.presenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TopicListViewModel_HiltModules {

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TopicListViewModel.class)
    public abstract ViewModel binds(TopicListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TopicListViewModel.class)
    public static boolean provide() {
      // The value is always true, so only the presence of the key tells anything.
      return true;
    }
  }

  private TopicListViewModel_HiltModules() {
  }
}
