/*
 * Fills eighteen dependency fields of an App instance from eighteen Dagger providers. The create
 * factory stores one provider per dependency, and injectMembers then calls get() on each in a
 * fixed order. Each result goes to a static setter that assigns one field of App. The setters are
 * public and static, so they can also be called directly with a value already in hand, without
 * going through any provider. The only state is the final provider references; the App fields are
 * written straight through field access, so they must be visible from this package.
 */
package com.calravel;

import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;
import com.calravel.model.MetricsModel;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.core.navigation.AppNavigation;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.nowplaying.data.NpService;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.pbs.tvss.ui.alarm.ProgramAlarmManager;
import com.calravel.pma.feature.player.Player;
import com.calravel.pma.feature.player.service.MediaSessionHelper;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.initialization.Initialization;
import com.calravel.service.StationsCacheService;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Each provider pairs with exactly one App field and one static setter of the same name. Adding a
 * dependency means touching the field list, the constructor, create, injectMembers and a new
 * setter together.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  /**
   * Providers are kept for the injector's whole life and read only in injectMembers. Whether
   * repeated get() calls yield the same object depends on the provider passed in, not on this
   * class.
   */
  private final Provider<AlarmService> alarmServiceProvider;

  private final Provider<AppUidProvider> appUidProvider;

  private final Provider<Model> mModelProvider;

  private final Provider<CacheDatabase> mCacheDbProvider;

  private final Provider<CloudMessaging> cloudMessagingProvider;

  private final Provider<NowPlayingService> nowPlayingProvider;

  private final Provider<Player> playerProvider;

  private final Provider<SettingsProvider> settingsProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<MediaSessionHelper> mediaSessionHelperProvider;

  private final Provider<AppNavigation> navigationProvider;

  private final Provider<UnderwritingManager> underwritingManagerProvider;

  private final Provider<Initialization> initializationProvider;

  private final Provider<NpService> npServiceProvider;

  private final Provider<MetricsModel> mMetricProvider;

  private final Provider<ProgramAlarmManager> mProgramAlarmManagerProvider;

  private final Provider<StationsCacheService> stationCacheServiceProvider;

  private final Provider<AppInitializer> appInitializerProvider;

  /**
   * Private, so create is the only way to build an injector; it stores the references without
   * checking them for null.
   */
  private App_MembersInjector(
      Provider<AlarmService> alarmServiceProvider, Provider<AppUidProvider> appUidProvider,
      Provider<Model> mModelProvider, Provider<CacheDatabase> mCacheDbProvider,
      Provider<CloudMessaging> cloudMessagingProvider,
      Provider<NowPlayingService> nowPlayingProvider, Provider<Player> playerProvider,
      Provider<SettingsProvider> settingsProvider,
      Provider<StationService> stationServiceProvider,
      Provider<MediaSessionHelper> mediaSessionHelperProvider,
      Provider<AppNavigation> navigationProvider,
      Provider<UnderwritingManager> underwritingManagerProvider,
      Provider<Initialization> initializationProvider, Provider<NpService> npServiceProvider,
      Provider<MetricsModel> mMetricProvider,
      Provider<ProgramAlarmManager> mProgramAlarmManagerProvider,
      Provider<StationsCacheService> stationCacheServiceProvider,
      Provider<AppInitializer> appInitializerProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
    this.appUidProvider = appUidProvider;
    this.mModelProvider = mModelProvider;
    this.mCacheDbProvider = mCacheDbProvider;
    this.cloudMessagingProvider = cloudMessagingProvider;
    this.nowPlayingProvider = nowPlayingProvider;
    this.playerProvider = playerProvider;
    this.settingsProvider = settingsProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.mediaSessionHelperProvider = mediaSessionHelperProvider;
    this.navigationProvider = navigationProvider;
    this.underwritingManagerProvider = underwritingManagerProvider;
    this.initializationProvider = initializationProvider;
    this.npServiceProvider = npServiceProvider;
    this.mMetricProvider = mMetricProvider;
    this.mProgramAlarmManagerProvider = mProgramAlarmManagerProvider;
    this.stationCacheServiceProvider = stationCacheServiceProvider;
    this.appInitializerProvider = appInitializerProvider;
  }

  @Override
  public void injectMembers(App instance) {
    // The alarm service is obtained and stored first; nothing here makes later setters depend on
    // earlier ones, so the order only matters for the side effects of the providers themselves.
    injectAlarmService(instance, alarmServiceProvider.get());
    injectAppUidProvider(instance, appUidProvider.get());
    injectMModel(instance, mModelProvider.get());
    injectMCacheDb(instance, mCacheDbProvider.get());
    injectCloudMessaging(instance, cloudMessagingProvider.get());
    injectNowPlaying(instance, nowPlayingProvider.get());
    injectPlayer(instance, playerProvider.get());
    injectSettingsProvider(instance, settingsProvider.get());
    injectStationService(instance, stationServiceProvider.get());
    injectMediaSessionHelper(instance, mediaSessionHelperProvider.get());
    injectNavigation(instance, navigationProvider.get());
    injectUnderwritingManager(instance, underwritingManagerProvider.get());
    injectInitialization(instance, initializationProvider.get());
    injectNpService(instance, npServiceProvider.get());
    injectMMetric(instance, mMetricProvider.get());
    injectMProgramAlarmManager(instance, mProgramAlarmManagerProvider.get());
    injectStationCacheService(instance, stationCacheServiceProvider.get());
    // Last assignment; once this returns, all eighteen fields hold whatever their providers
    // returned, including null if a provider returned null.
    injectAppInitializer(instance, appInitializerProvider.get());
  }

  /**
   * Every parameter has a distinct Provider type, so passing arguments in the wrong order fails to
   * compile instead of wiring a field to the wrong dependency.
   */
  public static MembersInjector<App> create(Provider<AlarmService> alarmServiceProvider,
      Provider<AppUidProvider> appUidProvider, Provider<Model> mModelProvider,
      Provider<CacheDatabase> mCacheDbProvider, Provider<CloudMessaging> cloudMessagingProvider,
      Provider<NowPlayingService> nowPlayingProvider, Provider<Player> playerProvider,
      Provider<SettingsProvider> settingsProvider, Provider<StationService> stationServiceProvider,
      Provider<MediaSessionHelper> mediaSessionHelperProvider,
      Provider<AppNavigation> navigationProvider,
      Provider<UnderwritingManager> underwritingManagerProvider,
      Provider<Initialization> initializationProvider, Provider<NpService> npServiceProvider,
      Provider<MetricsModel> mMetricProvider,
      Provider<ProgramAlarmManager> mProgramAlarmManagerProvider,
      Provider<StationsCacheService> stationCacheServiceProvider,
      Provider<AppInitializer> appInitializerProvider) {
    return new App_MembersInjector(alarmServiceProvider, appUidProvider, mModelProvider, mCacheDbProvider, cloudMessagingProvider, nowPlayingProvider, playerProvider, settingsProvider, stationServiceProvider, mediaSessionHelperProvider, navigationProvider, underwritingManagerProvider, initializationProvider, npServiceProvider, mMetricProvider, mProgramAlarmManagerProvider, stationCacheServiceProvider, appInitializerProvider);
  }

  /**
   * Each static setter does a single plain field write with no null check or copy, so a null
   * argument is stored as is and overwrites any earlier value.
   */
  public static void injectAlarmService(App instance, AlarmService alarmService) {
    instance.alarmService = alarmService;
  }

  public static void injectAppUidProvider(App instance, AppUidProvider appUidProvider) {
    instance.appUidProvider = appUidProvider;
  }

  /**
   * Writes the field named mModel; the setter name simply prefixes the field name with inject.
   */
  public static void injectMModel(App instance, Model mModel) {
    instance.mModel = mModel;
  }

  /**
   * Stores the cache database reference on the App instance; nothing here opens or checks it.
   */
  public static void injectMCacheDb(App instance, CacheDatabase mCacheDb) {
    instance.mCacheDb = mCacheDb;
  }

  public static void injectCloudMessaging(App instance, CloudMessaging cloudMessaging) {
    instance.cloudMessaging = cloudMessaging;
  }

  public static void injectNowPlaying(App instance, NowPlayingService nowPlaying) {
    instance.nowPlaying = nowPlaying;
  }

  public static void injectPlayer(App instance, Player player) {
    instance.player = player;
  }

  public static void injectSettingsProvider(App instance, SettingsProvider settingsProvider) {
    instance.settingsProvider = settingsProvider;
  }

  public static void injectStationService(App instance, StationService stationService) {
    instance.stationService = stationService;
  }

  public static void injectMediaSessionHelper(App instance, MediaSessionHelper mediaSessionHelper) {
    instance.mediaSessionHelper = mediaSessionHelper;
  }

  /**
   * The field is called navigation even though its type is AppNavigation; the setter follows the
   * field name.
   */
  public static void injectNavigation(App instance, AppNavigation navigation) {
    instance.navigation = navigation;
  }

  public static void injectUnderwritingManager(App instance,
      UnderwritingManager underwritingManager) {
    instance.underwritingManager = underwritingManager;
  }

  public static void injectInitialization(App instance, Initialization initialization) {
    instance.initialization = initialization;
  }

  public static void injectNpService(App instance, NpService npService) {
    instance.npService = npService;
  }

  /**
   * Writes the mMetric field of type MetricsModel, paired with mMetricProvider in injectMembers.
   */
  public static void injectMMetric(App instance, MetricsModel mMetric) {
    instance.mMetric = mMetric;
  }

  public static void injectMProgramAlarmManager(App instance,
      ProgramAlarmManager mProgramAlarmManager) {
    // Plain assignment like the others; calling it again later replaces the manager held by the
    // App.
    instance.mProgramAlarmManager = mProgramAlarmManager;
  }

  public static void injectStationCacheService(App instance,
      StationsCacheService stationCacheService) {
    // The field type is StationsCacheService while the field and setter drop the plural.
    instance.stationCacheService = stationCacheService;
  }

  public static void injectAppInitializer(App instance, AppInitializer appInitializer) {
    // Sets the last field filled by injectMembers; calling it alone leaves the other seventeen
    // fields untouched.
    instance.appInitializer = appInitializer;
  }
}
