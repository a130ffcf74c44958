/*
 * Sets the five injected fields of a VideoPlayerActivity. The three fields declared on the base
 * activity are set through the static setters of BaseActivity_MembersInjector. The PBS Passport
 * manager and the player are then set through this class's own static setters. The order is fixed:
 * alarm service, metrics model, model, passport manager, player. Each injectMembers call asks
 * every provider for one value.
 */
package com.calravel.pma.feature.main.view;

import com.calravel.app.BaseActivity_MembersInjector;
import com.calravel.model.MetricsModel;
import com.calravel.model.Model;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.player.Player;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Fills VideoPlayerActivity's injected fields: the three inherited from the base activity first,
 * then the PBS Passport manager and the player.
 */
public final class VideoPlayerActivity_MembersInjector implements MembersInjector<VideoPlayerActivity> {
  private final Provider<AlarmService> alarmServiceProvider;

  private final Provider<MetricsModel> metricsModelProvider;

  private final Provider<Model> modelProvider;

  private final Provider<PbsPassportManager> pbsPassportManagerProvider;

  private final Provider<Player> playerProvider;

  /**
   * Private, so instances come only from create.
   */
  private VideoPlayerActivity_MembersInjector(Provider<AlarmService> alarmServiceProvider,
      Provider<MetricsModel> metricsModelProvider, Provider<Model> modelProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider, Provider<Player> playerProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
    this.metricsModelProvider = metricsModelProvider;
    this.modelProvider = modelProvider;
    this.pbsPassportManagerProvider = pbsPassportManagerProvider;
    this.playerProvider = playerProvider;
  }

  @Override
  public void injectMembers(VideoPlayerActivity instance) {
    // The base activity's fields are set before the subclass's own fields.
    BaseActivity_MembersInjector.injectAlarmService(instance, alarmServiceProvider.get());
    BaseActivity_MembersInjector.injectMetricsModel(instance, metricsModelProvider.get());
    BaseActivity_MembersInjector.injectModel(instance, modelProvider.get());
    injectPbsPassportManager(instance, pbsPassportManagerProvider.get());
    injectPlayer(instance, playerProvider.get());
  }

  public static MembersInjector<VideoPlayerActivity> create(
      Provider<AlarmService> alarmServiceProvider, Provider<MetricsModel> metricsModelProvider,
      Provider<Model> modelProvider, Provider<PbsPassportManager> pbsPassportManagerProvider,
      Provider<Player> playerProvider) {
    return new VideoPlayerActivity_MembersInjector(alarmServiceProvider, metricsModelProvider, modelProvider, pbsPassportManagerProvider, playerProvider);
  }

  /**
   * Static, so injectors of other classes can reuse it, as this class reuses the base activity's
   * setters above. It writes the field directly, so the field must be visible to this package.
   */
  public static void injectPbsPassportManager(VideoPlayerActivity instance,
      PbsPassportManager pbsPassportManager) {
    instance.pbsPassportManager = pbsPassportManager;
  }

  public static void injectPlayer(VideoPlayerActivity instance, Player player) {
    instance.player = player;
  }
}
