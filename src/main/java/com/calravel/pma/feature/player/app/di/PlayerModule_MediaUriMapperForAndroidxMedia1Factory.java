/*
 * Supplies a UriDispatcher.Mapping<?> built by PlayerModule.mediaUriMapperForAndroidxMedia1 from a
 * Context, the RbmWebApi client and the StationService. Its type matches the mappingProvider that
 * PlayerModule_MediaUriDispatcher$pmaFactory consumes, so this mapping can feed that dispatcher.
 * get resolves the three providers on every call, and the static method throws
 * NullPointerException if the module returns null.
 */
package com.calravel.pma.feature.player.app.di;

import android.content.Context;

import com.calravel.pma.StationService;
import com.calravel.pma.feature.player.service.dispatcher.UriDispatcher;
import com.calravel.rbm.api.RbmWebApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PlayerModule_MediaUriMapperForAndroidxMedia1Factory implements Factory<UriDispatcher.Mapping<?>> {
  private final PlayerModule module;

  private final Provider<Context> contextProvider;

  /**
   * The web API client is resolved only when get runs, never at create.
   */
  private final Provider<RbmWebApi> rbmWebApiProvider;

  private final Provider<StationService> stationServiceProvider;

  private PlayerModule_MediaUriMapperForAndroidxMedia1Factory(PlayerModule module,
      Provider<Context> contextProvider, Provider<RbmWebApi> rbmWebApiProvider,
      Provider<StationService> stationServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rbmWebApiProvider = rbmWebApiProvider;
    this.stationServiceProvider = stationServiceProvider;
  }

  @Override
  public UriDispatcher.Mapping<?> get() {
    // Arguments are evaluated left to right: Context, then RbmWebApi, then StationService. If one
    // provider throws, the later ones are not resolved and the module is not called.
    return mediaUriMapperForAndroidxMedia1(module, contextProvider.get(), rbmWebApiProvider.get(), stationServiceProvider.get());
  }

  public static PlayerModule_MediaUriMapperForAndroidxMedia1Factory create(PlayerModule module,
      Provider<Context> contextProvider, Provider<RbmWebApi> rbmWebApiProvider,
      Provider<StationService> stationServiceProvider) {
    return new PlayerModule_MediaUriMapperForAndroidxMedia1Factory(module, contextProvider, rbmWebApiProvider, stationServiceProvider);
  }

  public static UriDispatcher.Mapping<?> mediaUriMapperForAndroidxMedia1(PlayerModule instance,
      Context context, RbmWebApi rbmWebApi, StationService stationService) {
    // The null check means callers of this factory never receive a null mapping.
    return Preconditions.checkNotNullFromProvides(instance.mediaUriMapperForAndroidxMedia1(context, rbmWebApi, stationService));
  }
}
