/*
 * Dagger factory that builds ModelImpl out of ten providers. create stores the providers. get
 * pulls one value from each provider on every call and passes them to newInstance, which calls the
 * ModelImpl constructor with the same arguments in the same order. The factory keeps no instance,
 * so each get constructs a new ModelImpl.
 */
package com.calravel.model.impl;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.pma.common.http.api.HttpClient;
import com.calravel.pma.feature.authpaidmembershippro.logic.GetAuthorizedUserUseCase;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.registration.entity.RegistrationModel;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Instances come only from create, because the constructor is private.
 */
public final class ModelImpl_Factory implements Factory<ModelImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<RbmWebApi> rbmWebApiProvider;

  private final Provider<RbmApi> rbmApiProvider;

  private final Provider<RegistrationModel> registrationProvider;

  private final Provider<CacheRecordDao> cacheDaoProvider;

  private final Provider<PbsPassportManager> pbsPassportManagerProvider;

  /**
   * Named without a Provider suffix because the injected type is itself called SettingsProvider;
   * the field is a provider of that type.
   */
  private final Provider<SettingsProvider> settingsProvider;

  private final Provider<GetAuthorizedUserUseCase> getAuthorizedUserUseCaseProvider;

  private final Provider<HttpClient> httpClientProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get runs.
   */
  private ModelImpl_Factory(
      Provider<Context> contextProvider,
      Provider<StationService> stationServiceProvider,
      Provider<RbmWebApi> rbmWebApiProvider,
      Provider<RbmApi> rbmApiProvider,
      Provider<RegistrationModel> registrationProvider,
      Provider<CacheRecordDao> cacheDaoProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider,
      Provider<SettingsProvider> settingsProvider,
      Provider<GetAuthorizedUserUseCase> getAuthorizedUserUseCaseProvider,
      Provider<HttpClient> httpClientProvider) {
    this.contextProvider = contextProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.rbmWebApiProvider = rbmWebApiProvider;
    this.rbmApiProvider = rbmApiProvider;
    this.registrationProvider = registrationProvider;
    this.cacheDaoProvider = cacheDaoProvider;
    this.pbsPassportManagerProvider = pbsPassportManagerProvider;
    this.settingsProvider = settingsProvider;
    this.getAuthorizedUserUseCaseProvider = getAuthorizedUserUseCaseProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ModelImpl get() {
    // Every provider is asked for a value on each call, so a provider that does not cache hands
    // this ModelImpl its own fresh dependency.
    return newInstance(contextProvider.get(), stationServiceProvider.get(), rbmWebApiProvider.get(), rbmApiProvider.get(), registrationProvider.get(), cacheDaoProvider.get(), pbsPassportManagerProvider.get(), settingsProvider.get(), getAuthorizedUserUseCaseProvider.get(), httpClientProvider.get());
  }

  public static ModelImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<StationService> stationServiceProvider,
      Provider<RbmWebApi> rbmWebApiProvider,
      Provider<RbmApi> rbmApiProvider,
      Provider<RegistrationModel> registrationProvider,
      Provider<CacheRecordDao> cacheDaoProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider,
      Provider<SettingsProvider> settingsProvider,
      Provider<GetAuthorizedUserUseCase> getAuthorizedUserUseCaseProvider,
      Provider<HttpClient> httpClientProvider) {
    return new ModelImpl_Factory(contextProvider, stationServiceProvider, rbmWebApiProvider, rbmApiProvider, registrationProvider, cacheDaoProvider, pbsPassportManagerProvider, settingsProvider, getAuthorizedUserUseCaseProvider, httpClientProvider);
  }

  /**
   * Builds ModelImpl from values that are already resolved, without going through the providers;
   * the arguments are positional, so a change to the ModelImpl constructor's parameter order must
   * be mirrored here.
   */
  public static ModelImpl newInstance(Context context, StationService stationService,
      RbmWebApi rbmWebApi, RbmApi rbmApi, RegistrationModel registration, CacheRecordDao cacheDao,
      PbsPassportManager pbsPassportManager, SettingsProvider settingsProvider,
      GetAuthorizedUserUseCase getAuthorizedUserUseCase, HttpClient httpClient) {
    return new ModelImpl(context, stationService, rbmWebApi, rbmApi, registration, cacheDao, pbsPassportManager, settingsProvider, getAuthorizedUserUseCase, httpClient);
  }
}
