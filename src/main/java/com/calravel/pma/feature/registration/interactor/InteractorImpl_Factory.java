/*
 * Creates an InteractorImpl from a SettingsProvider, an RbmApi and an AppUidProvider. create only
 * keeps the three providers. Every get() pulls one value from each, in the order settings, API,
 * UID, and passes them to newInstance, which forwards them unchanged to the InteractorImpl
 * constructor.
 */
package com.calravel.pma.feature.registration.interactor;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.rbm.RbmApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InteractorImpl_Factory implements Factory<InteractorImpl> {
  /**
   * This field is a Dagger Provider of SettingsProvider, and appUidProvider likewise wraps
   * AppUidProvider. Calling get() on either therefore yields those provider objects themselves.
   */
  private final Provider<SettingsProvider> settingsProvider;

  private final Provider<RbmApi> rbmApiProvider;

  private final Provider<AppUidProvider> appUidProvider;

  private InteractorImpl_Factory(Provider<SettingsProvider> settingsProvider,
      Provider<RbmApi> rbmApiProvider, Provider<AppUidProvider> appUidProvider) {
    this.settingsProvider = settingsProvider;
    this.rbmApiProvider = rbmApiProvider;
    this.appUidProvider = appUidProvider;
  }

  @Override
  public InteractorImpl get() {
    return newInstance(settingsProvider.get(), rbmApiProvider.get(), appUidProvider.get());
  }

  public static InteractorImpl_Factory create(Provider<SettingsProvider> settingsProvider,
      Provider<RbmApi> rbmApiProvider, Provider<AppUidProvider> appUidProvider) {
    return new InteractorImpl_Factory(settingsProvider, rbmApiProvider, appUidProvider);
  }

  public static InteractorImpl newInstance(SettingsProvider settingsProvider, RbmApi rbmApi,
      AppUidProvider appUidProvider) {
    return new InteractorImpl(settingsProvider, rbmApi, appUidProvider);
  }
}
