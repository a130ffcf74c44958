/*
 * Constructs PlayerImpl from twelve dependencies held as providers. create only stores the
 * providers and resolves none of them. Each get call resolves eleven of them in constructor order
 * and calls newInstance, which just invokes the PlayerImpl constructor. The VastPrerollLoader is
 * the exception: its provider itself goes to PlayerImpl, so a loader is obtained only when
 * PlayerImpl asks for one. The factory keeps no instance, so repeated get calls build separate
 * PlayerImpl objects unless a scope wraps this factory.
 */
package com.calravel.pma.feature.player.data;

import android.content.Context;

import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.MetricsModel;
import com.calravel.model.Model;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.feature.nowplaying.data.NpService;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.player.logic.SendImpressionOnAudioPrerollUseCase;
import com.calravel.pma.feature.player.logic.SendVastTrackingEventUseCase;
import com.calravel.pma.feature.vastpreroll.VastPrerollLoader;
import com.calravel.service.StationsCacheService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlayerImpl_Factory implements Factory<PlayerImpl> {
  /**
   * The application Context, passed to the constructor parameter named app.
   */
  private final Provider<Context> appProvider;

  private final Provider<AppUidProvider> appUidProvider;

  private final Provider<StationsCacheService> stationsCacheServiceProvider;

  private final Provider<NowPlayingService> nowPlayingServiceProvider;

  /**
   * A separate type from NowPlayingService above, from a data package rather than an entity
   * package. Both are resolved and passed on.
   */
  private final Provider<NpService> npServiceProvider;

  private final Provider<Model> modelProvider;

  private final Provider<UnderwritingManager> underwritingManagerProvider;

  private final Provider<MetricsModel> metricsModelProvider;

  private final Provider<SettingsProvider> settingsProvider;

  private final Provider<SendImpressionOnAudioPrerollUseCase> sendImpressionOnAudioPrerollUseCaseProvider;

  private final Provider<SendVastTrackingEventUseCase> sendVastTrackingEventUseCaseProvider;

  /**
   * This provider is never resolved in this class. PlayerImpl receives the provider itself and can
   * call get on it whenever it needs a loader, which defers building the loader and its
   * dependencies.
   */
  private final Provider<VastPrerollLoader> vastPrerollLoaderProvider;

  private PlayerImpl_Factory(Provider<Context> appProvider,
      Provider<AppUidProvider> appUidProvider,
      Provider<StationsCacheService> stationsCacheServiceProvider,
      Provider<NowPlayingService> nowPlayingServiceProvider,
      Provider<NpService> npServiceProvider, Provider<Model> modelProvider,
      Provider<UnderwritingManager> underwritingManagerProvider,
      Provider<MetricsModel> metricsModelProvider, Provider<SettingsProvider> settingsProvider,
      Provider<SendImpressionOnAudioPrerollUseCase> sendImpressionOnAudioPrerollUseCaseProvider,
      Provider<SendVastTrackingEventUseCase> sendVastTrackingEventUseCaseProvider,
      Provider<VastPrerollLoader> vastPrerollLoaderProvider) {
    this.appProvider = appProvider;
    this.appUidProvider = appUidProvider;
    this.stationsCacheServiceProvider = stationsCacheServiceProvider;
    this.nowPlayingServiceProvider = nowPlayingServiceProvider;
    this.npServiceProvider = npServiceProvider;
    this.modelProvider = modelProvider;
    this.underwritingManagerProvider = underwritingManagerProvider;
    this.metricsModelProvider = metricsModelProvider;
    this.settingsProvider = settingsProvider;
    this.sendImpressionOnAudioPrerollUseCaseProvider = sendImpressionOnAudioPrerollUseCaseProvider;
    this.sendVastTrackingEventUseCaseProvider = sendVastTrackingEventUseCaseProvider;
    this.vastPrerollLoaderProvider = vastPrerollLoaderProvider;
  }

  @Override
  public PlayerImpl get() {
    // The argument order must match newInstance exactly. Providers resolve left to right, so a
    // failure in any of them stops the PlayerImpl from being built.
    return newInstance(appProvider.get(), appUidProvider.get(), stationsCacheServiceProvider.get(), nowPlayingServiceProvider.get(), npServiceProvider.get(), modelProvider.get(), underwritingManagerProvider.get(), metricsModelProvider.get(), settingsProvider.get(), sendImpressionOnAudioPrerollUseCaseProvider.get(), sendVastTrackingEventUseCaseProvider.get(), vastPrerollLoaderProvider);
  }

  public static PlayerImpl_Factory create(Provider<Context> appProvider,
      Provider<AppUidProvider> appUidProvider,
      Provider<StationsCacheService> stationsCacheServiceProvider,
      Provider<NowPlayingService> nowPlayingServiceProvider,
      Provider<NpService> npServiceProvider, Provider<Model> modelProvider,
      Provider<UnderwritingManager> underwritingManagerProvider,
      Provider<MetricsModel> metricsModelProvider, Provider<SettingsProvider> settingsProvider,
      Provider<SendImpressionOnAudioPrerollUseCase> sendImpressionOnAudioPrerollUseCaseProvider,
      Provider<SendVastTrackingEventUseCase> sendVastTrackingEventUseCaseProvider,
      Provider<VastPrerollLoader> vastPrerollLoaderProvider) {
    return new PlayerImpl_Factory(appProvider, appUidProvider, stationsCacheServiceProvider, nowPlayingServiceProvider, npServiceProvider, modelProvider, underwritingManagerProvider, metricsModelProvider, settingsProvider, sendImpressionOnAudioPrerollUseCaseProvider, sendVastTrackingEventUseCaseProvider, vastPrerollLoaderProvider);
  }

  /**
   * The last parameter is a javax.inject.Provider. The dagger.internal.Provider field is accepted
   * here because it extends that interface.
   */
  public static PlayerImpl newInstance(Context app, AppUidProvider appUidProvider,
      StationsCacheService stationsCacheService, NowPlayingService nowPlayingService,
      NpService npService, Model model, UnderwritingManager underwritingManager,
      MetricsModel metricsModel, SettingsProvider settingsProvider,
      SendImpressionOnAudioPrerollUseCase sendImpressionOnAudioPrerollUseCase,
      SendVastTrackingEventUseCase sendVastTrackingEventUseCase,
      javax.inject.Provider<VastPrerollLoader> vastPrerollLoader) {
    // There is no null check here, unlike the module-based factories, because a constructor call
    // cannot return null.
    return new PlayerImpl(app, appUidProvider, stationsCacheService, nowPlayingService, npService, model, underwritingManager, metricsModel, settingsProvider, sendImpressionOnAudioPrerollUseCase, sendVastTrackingEventUseCase, vastPrerollLoader);
  }
}
