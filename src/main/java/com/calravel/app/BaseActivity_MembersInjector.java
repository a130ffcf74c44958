/*
 * Fills three fields of a BaseActivity: an alarm service, a metrics model and a model. create
 * stores one provider per field, and injectMembers calls get() on each in order and passes the
 * result to a static setter that assigns the field directly. The setters can also be used on their
 * own with values already in hand.
 */
package com.calravel.app;

import com.calravel.model.MetricsModel;
import com.calravel.model.Model;
import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<AlarmService> alarmServiceProvider;

  private final Provider<MetricsModel> metricsModelProvider;

  private final Provider<Model> modelProvider;

  private BaseActivity_MembersInjector(Provider<AlarmService> alarmServiceProvider,
      Provider<MetricsModel> metricsModelProvider, Provider<Model> modelProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
    this.metricsModelProvider = metricsModelProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Providers are read here in this order; if one get() throws, the fields before it are already
    // assigned and the rest are not.
    injectAlarmService(instance, alarmServiceProvider.get());
    injectMetricsModel(instance, metricsModelProvider.get());
    injectModel(instance, modelProvider.get());
  }

  public static MembersInjector<BaseActivity> create(Provider<AlarmService> alarmServiceProvider,
      Provider<MetricsModel> metricsModelProvider, Provider<Model> modelProvider) {
    return new BaseActivity_MembersInjector(alarmServiceProvider, metricsModelProvider, modelProvider);
  }

  public static void injectAlarmService(BaseActivity instance, AlarmService alarmService) {
    instance.alarmService = alarmService;
  }

  public static void injectMetricsModel(BaseActivity instance, MetricsModel metricsModel) {
    instance.metricsModel = metricsModel;
  }

  /**
   * Plain assignment with no null check; a null model is stored as is.
   */
  public static void injectModel(BaseActivity instance, Model model) {
    instance.model = model;
  }
}
