/*
 * Supplies a PbsMmConfig to the Dagger graph. Each get call resolves a Context from the stored
 * provider and passes it to PbsMmModule.Companion.providePbsMmConfig. The static
 * providePbsMmConfig lets callers pass a Context directly, without a provider.
 */
package com.calravel.pma.feature.pbs.mm.app.di;

import android.content.Context;

import com.calravel.pma.element.pbsmm.data.PbsMmConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PbsMmModule_Companion_ProvidePbsMmConfigFactory implements Factory<PbsMmConfig> {
  private final Provider<Context> contextProvider;

  private PbsMmModule_Companion_ProvidePbsMmConfigFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PbsMmConfig get() {
    return providePbsMmConfig(contextProvider.get());
  }

  public static PbsMmModule_Companion_ProvidePbsMmConfigFactory create(
      Provider<Context> contextProvider) {
    return new PbsMmModule_Companion_ProvidePbsMmConfigFactory(contextProvider);
  }

  public static PbsMmConfig providePbsMmConfig(Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so a null config fails
    // here rather than further down the graph.
    return Preconditions.checkNotNullFromProvides(PbsMmModule.Companion.providePbsMmConfig(context));
  }
}
