/*
 * Supplies PbsAuthFeatureConfiguration to the Dagger graph. On every get() it takes a Context from
 * its provider and delegates to the PbsAuthCfgProvider singleton.
 */
package com.calravel.pma.feature.pbs.passport;

import android.content.Context;

import com.calravel.pma.feature.pbs.auth.data.PbsAuthFeatureConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PbsAuthCfgProvider_ProvidePbsAuthConfFactory implements Factory<PbsAuthFeatureConfiguration> {
  private final Provider<Context> contextProvider;

  private PbsAuthCfgProvider_ProvidePbsAuthConfFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PbsAuthFeatureConfiguration get() {
    return providePbsAuthConf(contextProvider.get());
  }

  public static PbsAuthCfgProvider_ProvidePbsAuthConfFactory create(
      Provider<Context> contextProvider) {
    return new PbsAuthCfgProvider_ProvidePbsAuthConfFactory(contextProvider);
  }

  /**
   * A null result from the singleton is turned into a NullPointerException instead of entering the
   * graph. Nothing is cached here, so each call returns whatever the singleton builds.
   */
  public static PbsAuthFeatureConfiguration providePbsAuthConf(Context context) {
    return Preconditions.checkNotNullFromProvides(PbsAuthCfgProvider.INSTANCE.providePbsAuthConf(context));
  }
}
