/*
 * Supplies the PassportConfig that PbsPassportModule.Companion_2 builds from an Android Context.
 * Each get() resolves the context and builds the config anew. The PbsMm dependencies factory takes
 * a PassportConfig as one of its two inputs.
 */
package com.calravel.pma.app.di;

import android.content.Context;

import com.calravel.pma.feature.pbs.mm.logic.PassportConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PbsPassportModule_Companion_ProvidePassportConfigFactory implements Factory<PassportConfig> {
  private final Provider<Context> contextProvider;

  private PbsPassportModule_Companion_ProvidePassportConfigFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PassportConfig get() {
    return providePassportConfig(contextProvider.get());
  }

  public static PbsPassportModule_Companion_ProvidePassportConfigFactory create(
      Provider<Context> contextProvider) {
    return new PbsPassportModule_Companion_ProvidePassportConfigFactory(contextProvider);
  }

  public static PassportConfig providePassportConfig(Context context) {
    // The not-null check makes a null config fail at provision time with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PbsPassportModule.Companion_2.providePassportConfig(context));
  }
}
