/*
 * Builds ShowInteractor instances that need callbacks supplied by the caller plus three injected
 * services. Dagger supplies the PbsMmApi, PbsPassportManager and PbsMm providers through create,
 * while get takes the callbacks at call time. For that reason the class does not implement Factory
 * and is wrapped by ShowInteractor_Factory_Impl instead.
 */
package com.calravel.pma.feature.pbs.mm.presenters;

import com.calravel.pma.common.pbsmmapi.api.PbsMmApi;
import com.calravel.pma.element.pbsmm.api.PbsMm;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;

import dagger.internal.Provider;

public final class ShowInteractor_Factory {
  private final Provider<PbsMmApi> pbsMmApiProvider;

  private final Provider<PbsPassportManager> pbsPassportManagerProvider;

  private final Provider<PbsMm> pbsMmProvider;

  private ShowInteractor_Factory(Provider<PbsMmApi> pbsMmApiProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider, Provider<PbsMm> pbsMmProvider) {
    this.pbsMmApiProvider = pbsMmApiProvider;
    this.pbsPassportManagerProvider = pbsPassportManagerProvider;
    this.pbsMmProvider = pbsMmProvider;
  }

  /**
   * Each call resolves the three providers afresh and pairs their results with the given
   * callbacks.
   */
  public ShowInteractor get(ShowScreen.Interactor.Callbacks callbacks) {
    return newInstance(callbacks, pbsMmApiProvider.get(), pbsPassportManagerProvider.get(), pbsMmProvider.get());
  }

  public static ShowInteractor_Factory create(Provider<PbsMmApi> pbsMmApiProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider, Provider<PbsMm> pbsMmProvider) {
    return new ShowInteractor_Factory(pbsMmApiProvider, pbsPassportManagerProvider, pbsMmProvider);
  }

  /**
   * The argument order must match the ShowInteractor constructor: callbacks first, then the API,
   * the passport manager and PbsMm.
   */
  public static ShowInteractor newInstance(ShowScreen.Interactor.Callbacks callbacks, PbsMmApi pbsMmApi,
      PbsPassportManager pbsPassportManager, PbsMm pbsMm) {
    return new ShowInteractor(callbacks, pbsMmApi, pbsPassportManager, pbsMm);
  }
}
