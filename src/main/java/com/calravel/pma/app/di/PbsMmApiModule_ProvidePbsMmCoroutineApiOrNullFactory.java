/*
 * Passes an already built PbsMmApi through PbsMmApiModule.INSTANCE.providePbsMmCoroutineApiOrNull
 * and hands back whatever that method returns.
 */
package com.calravel.pma.app.di;

import com.calravel.pma.common.pbsmmapi.api.PbsMmApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PbsMmApiModule_ProvidePbsMmCoroutineApiOrNullFactory implements Factory<PbsMmApi> {
  private final Provider<PbsMmApi> pbsMmApiProvider;

  private PbsMmApiModule_ProvidePbsMmCoroutineApiOrNullFactory(
      Provider<PbsMmApi> pbsMmApiProvider) {
    this.pbsMmApiProvider = pbsMmApiProvider;
  }

  @Override
  public PbsMmApi get() {
    return providePbsMmCoroutineApiOrNull(pbsMmApiProvider.get());
  }

  public static PbsMmApiModule_ProvidePbsMmCoroutineApiOrNullFactory create(Provider<PbsMmApi> pbsMmApiProvider) {
    return new PbsMmApiModule_ProvidePbsMmCoroutineApiOrNullFactory(pbsMmApiProvider);
  }

  public static PbsMmApi providePbsMmCoroutineApiOrNull(PbsMmApi pbsMmApi) {
    // Unlike its neighbouring factories, this call has no not-null check, so a null result from
    // the module goes back to the caller as is.
    return PbsMmApiModule.INSTANCE.providePbsMmCoroutineApiOrNull(pbsMmApi);
  }
}
