/*
 * Builds an MvaultImpl by handing a PbsMvaultApi, resolved from its provider on every get(), to
 * PbsManagerModule.INSTANCE.mvault.
 */
package com.calravel.pma.feature.pbs.passport.assembly;

import com.calravel.pma.common.pbsmvaultapi.api.PbsMvaultApi;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PbsManagerModule_MvaultFactory implements Factory<MvaultImpl> {
  private final Provider<PbsMvaultApi> pbsMvaultApiProvider;

  private PbsManagerModule_MvaultFactory(Provider<PbsMvaultApi> pbsMvaultApiProvider) {
    this.pbsMvaultApiProvider = pbsMvaultApiProvider;
  }

  @Override
  public MvaultImpl get() {
    return mvault(pbsMvaultApiProvider.get());
  }

  public static PbsManagerModule_MvaultFactory create(
      Provider<PbsMvaultApi> pbsMvaultApiProvider) {
    return new PbsManagerModule_MvaultFactory(pbsMvaultApiProvider);
  }

  public static MvaultImpl mvault(PbsMvaultApi pbsMvaultApi) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never reaches callers from here.
    return Preconditions.checkNotNullFromProvides(PbsManagerModule.INSTANCE.mvault(pbsMvaultApi));
  }
}
