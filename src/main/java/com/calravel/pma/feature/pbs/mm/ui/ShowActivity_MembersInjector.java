/*
 * Fills a ShowActivity's injected fields for Dagger. create stores four providers, and
 * injectMembers pulls one value from each: the three shared values go through
 * BaseActivity_MembersInjector, and the presenter is set here. The static setter can also be
 * called on its own to set only that field.
 */
package com.calravel.pma.feature.pbs.mm.ui;

import com.calravel.app.BaseActivity_MembersInjector;
import com.calravel.model.MetricsModel;
import com.calravel.model.Model;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ShowActivity_MembersInjector implements MembersInjector<ShowActivity> {
  private final Provider<AlarmService> alarmServiceProvider;

  private final Provider<MetricsModel> metricsModelProvider;

  private final Provider<Model> modelProvider;

  private final Provider<ShowScreen.Presenter> mPresenterProvider;

  /**
   * Private so instances come only through create; the providers are stored but not called, so no
   * dependency is built until injectMembers runs.
   */
  private ShowActivity_MembersInjector(Provider<AlarmService> alarmServiceProvider,
      Provider<MetricsModel> metricsModelProvider, Provider<Model> modelProvider,
      Provider<ShowScreen.Presenter> mPresenterProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
    this.metricsModelProvider = metricsModelProvider;
    this.modelProvider = modelProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(ShowActivity instance) {
    // Inherited fields are set before the presenter, and each provider's get() is called once per
    // injection; if one throws, the fields after it stay unset.
    BaseActivity_MembersInjector.injectAlarmService(instance, alarmServiceProvider.get());
    BaseActivity_MembersInjector.injectMetricsModel(instance, metricsModelProvider.get());
    BaseActivity_MembersInjector.injectModel(instance, modelProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static MembersInjector<ShowActivity> create(Provider<AlarmService> alarmServiceProvider,
      Provider<MetricsModel> metricsModelProvider, Provider<Model> modelProvider,
      Provider<ShowScreen.Presenter> mPresenterProvider) {
    return new ShowActivity_MembersInjector(alarmServiceProvider, metricsModelProvider, modelProvider, mPresenterProvider);
  }

  /**
   * Assigns the field directly with no null check, which works because ShowActivity is in this
   * package.
   */
  public static void injectMPresenter(ShowActivity instance, ShowScreen.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
