/*
 * Sets MainActivity's injected members from four providers. create stores the providers, and each
 * injectMembers call asks every provider for a value and hands it on. The three base-activity
 * members go through BaseActivity_MembersInjector, and the sign-in API goes through the activity's
 * own setter.
 */
package com.calravel.pma.feature.main.view;

import com.calravel.app.BaseActivity_MembersInjector;
import com.calravel.model.MetricsModel;
import com.calravel.model.Model;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Fills MainActivity's injected fields: the three inherited from the base activity first, then its
 * PBS sign-in API, which may be null.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers are stored rather than values, so get() runs on each injectMembers call. Whether
   * that yields a new object depends on the provider.
   */
  private final Provider<AlarmService> alarmServiceProvider;

  private final Provider<MetricsModel> metricsModelProvider;

  private final Provider<Model> modelProvider;

  private final Provider<PbsSsoApiImpl> pbsSsoApiImplProvider;

  private MainActivity_MembersInjector(Provider<AlarmService> alarmServiceProvider,
      Provider<MetricsModel> metricsModelProvider, Provider<Model> modelProvider,
      Provider<PbsSsoApiImpl> pbsSsoApiImplProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
    this.metricsModelProvider = metricsModelProvider;
    this.modelProvider = modelProvider;
    this.pbsSsoApiImplProvider = pbsSsoApiImplProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    BaseActivity_MembersInjector.injectAlarmService(instance, alarmServiceProvider.get());
    BaseActivity_MembersInjector.injectMetricsModel(instance, metricsModelProvider.get());
    BaseActivity_MembersInjector.injectModel(instance, modelProvider.get());
    injectSetPbsSsoApiImpl$pma(instance, pbsSsoApiImplProvider.get());
  }

  /**
   * The only way to build this injector, because the constructor is private.
   */
  public static MembersInjector<MainActivity> create(Provider<AlarmService> alarmServiceProvider,
      Provider<MetricsModel> metricsModelProvider, Provider<Model> modelProvider,
      Provider<PbsSsoApiImpl> pbsSsoApiImplProvider) {
    return new MainActivity_MembersInjector(alarmServiceProvider, metricsModelProvider, modelProvider, pbsSsoApiImplProvider);
  }

  /**
   * Goes through the internal Kotlin setter, whose JVM name carries the module name.
   */
  public static void injectSetPbsSsoApiImpl$pma(MainActivity instance, PbsSsoApiImpl pbsSsoApiImpl) {
    // The suffix is part of the setter's JVM name, so this call must match that name exactly.
    instance.setPbsSsoApiImpl$pma(pbsSsoApiImpl);
  }
}
