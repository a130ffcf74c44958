/*
 * Registers `MessageRecordingViewModel` in Hilt's view-model maps under one class-name key.
 * `BindsModule` maps the key to the instance. `KeyModule` maps it to true, which marks the class
 * as a Hilt view model.
 */
package com.calravel.pma.feature.messagerecording.presenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MessageRecordingViewModel_HiltModules {

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MessageRecordingViewModel.class)
    public abstract ViewModel binds(MessageRecordingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MessageRecordingViewModel.class)
    public static boolean provide() {
      // The value only marks presence; the key is what registers the class.
      return true;
    }
  }

  private MessageRecordingViewModel_HiltModules() {
  }
}
