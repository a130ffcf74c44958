/*
 * Provides ShowActivity for Dagger. Each get call resolves a Context from the stored provider and
 * passes it to PresentationModule.Companion.provideShowActivity. The static method lets callers
 * supply a Context directly.
 */
package com.calravel.pma.feature.pbs.mm.app.di;

import android.content.Context;

import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PresentationModule_Companion_ProvideShowActivityFactory implements Factory<ShowActivity> {
  private final Provider<Context> contextProvider;

  private PresentationModule_Companion_ProvideShowActivityFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ShowActivity get() {
    return provideShowActivity(contextProvider.get());
  }

  public static PresentationModule_Companion_ProvideShowActivityFactory create(
      Provider<Context> contextProvider) {
    return new PresentationModule_Companion_ProvideShowActivityFactory(contextProvider);
  }

  public static ShowActivity provideShowActivity(Context context) {
    // A null ShowActivity from the module makes checkNotNullFromProvides throw.
    return Preconditions.checkNotNullFromProvides(PresentationModule.Companion.provideShowActivity(context));
  }
}
