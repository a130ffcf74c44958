/*
 * Builds and holds the app's dependency graph as a tree of components: one SingletonCImpl for the
 * process, an ActivityRetainedCImpl under it, and ActivityCImpl, FragmentCImpl, ViewCImpl,
 * ViewWithFragmentCImpl, ViewModelCImpl and ServiceCImpl below those. Each component is made by a
 * builder that requires its Android input before build(). Each child keeps references to its
 * ancestors and reads their provider fields, so an object cached in the singleton is shared by
 * every activity, fragment, service and ViewModel. Each component has a SwitchingProvider class
 * that builds one binding per integer id; scoped ids are wrapped in DoubleCheck or SingleCheck, so
 * the first get() constructs the object and later calls return that same object. Unscoped
 * bindings, and the helper methods that build use cases, return a new object on every call.
 */
package com.calravel;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.app.BaseActivity;
import com.calravel.app.BaseActivity_MembersInjector;
import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;
import com.calravel.messaging.MessagingService;
import com.calravel.messaging.MessagingService_MembersInjector;
import com.calravel.model.MetricsModel;
import com.calravel.model.Model;
import com.calravel.model.impl.ModelImpl;
import com.calravel.pma.StationService;
import com.calravel.pma.app.di.PbsMmApiModule_ProvidePbsMmApiDependenciesFactory;
import com.calravel.pma.app.di.PbsMmApiModule_ProvidePbsMmCoroutineApiFactory;
import com.calravel.pma.app.di.PbsMvaultApiModule_ProvidePbsMvaultApiDependenciesFactory;
import com.calravel.pma.app.di.PbsMvaultApiModule_ProvidePbsMvaultApiFactory;
import com.calravel.pma.app.di.PbsPassportModule_Companion_ProvidePassportConfigFactory;
import com.calravel.pma.app.pma.app.db.AppDatabase;
import com.calravel.pma.app.pma.app.di.AppModule;
import com.calravel.pma.app.pma.app.di.AppModule_AppConfigDependencyFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideAnalyticsFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideAppDatabaseFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideAppInitializerFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideAppNavigationFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideCacheDatabaseFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideCacheRecordDaoFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideCloudMessagingFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideMetricsFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideNowPlayingServiceFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideNpServiceFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideProgramAlarmManagerFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideRbmApiFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideRbmWebApiFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideRegistrationModelImplFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideSettingsProviderFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideStartupHookSetFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideStationServiceFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideStationsCacheServiceFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideUidProviderFactory;
import com.calravel.pma.app.pma.app.di.AppModule_ProvideUnderwritingManagerFactory;
import com.calravel.pma.app.pma.app.di.FeatureAuthPaidMembershipProModule_PersistentStorageFactory;
import com.calravel.pma.app.pma.app.di.MainModule;
import com.calravel.pma.app.pma.app.di.MainModule_ChannelConfigProviderFactory;
import com.calravel.pma.app.pma.app.di.MainModule_RemoteFileStorageAccountDeletionFactory;
import com.calravel.pma.app.pma.app.di.MainModule_RemoteFileStorageRecordingsUploadFactory;
import com.calravel.pma.app.pma.app.di.MainModule_StationLayoutViewStoreFactory;
import com.calravel.pma.app.pma.app.di.ManualWiringModule_ProvideFeedsDependenciesFactory;
import com.calravel.pma.app.pma.app.di.NetworkModule_ProvideHttpClientFactory;
import com.calravel.pma.app.pma.app.di.NetworkModule_ProvideNetworkComponentApiFactory;
import com.calravel.pma.app.pma.app.di.NetworkModule_ProvideNetworkComponentConfigFactory;
import com.calravel.pma.app.pma.app.di.VastPrerollModule_Companion_VastPrerollLoaderFactory;
import com.calravel.pma.common.di.CoroutineDispatchersModule_ProvideIoDispatcherFactory;
import com.calravel.pma.common.http.api.HttpClient;
import com.calravel.pma.common.pbsmmapi.api.PbsMmApi;
import com.calravel.pma.common.pbsmmapi.app.di.PbsMmApiDependencies;
import com.calravel.pma.common.pbsmvaultapi.api.PbsMvaultApi;
import com.calravel.pma.common.pbsmvaultapi.app.di.PbsMvaultApiDependencies;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.core.assembly.StartupHook;
import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider;
import com.calravel.pma.core.navigation.AppNavigation;
import com.calravel.pma.core.navigation.NavigationHandler;
import com.calravel.pma.core.navigation.NavigationRequest;
import com.calravel.pma.core.network.api.NetworkComponentApi;
import com.calravel.pma.core.network.api.NetworkComponentConfig;
import com.calravel.pma.core.permissions.data.AndroidCapabilityChecker;
import com.calravel.pma.core.permissions.gw.CapabilityChecker;
import com.calravel.pma.core.permissions.ui.CapabilityManager;
import com.calravel.pma.core.remotefilestorage.GoogleCloudFileStorage;
import com.calravel.pma.core.remotefilestorage.RemoteFileStorage;
import com.calravel.pma.element.feeds.app.di.FeedsDependencies;
import com.calravel.pma.element.pbsmm.api.PbsMm;
import com.calravel.pma.element.pbsmm.app.di.PbsMmDependencies;
import com.calravel.pma.element.pbsmm.data.PbsMmConfig;
import com.calravel.pma.element.pbsmm.data.PbsMmRuntimeDependencies;
import com.calravel.pma.feature.alarm.assembly.AlarmModule_ProvidesAlarmServiceFactory;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.alarm.interactor.ChangeAlarmTimeUseCase;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_Factory;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_HiltModules;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_MembersInjector;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_Factory;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_HiltModules;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_MembersInjector;
import com.calravel.pma.feature.alarm.view.AlarmFragment;
import com.calravel.pma.feature.alarm.view.AlarmFragment_MembersInjector;
import com.calravel.pma.feature.alarm.view.AlarmToggleFragment;
import com.calravel.pma.feature.alarm.view.SleepTimerToggleFragment;
import com.calravel.pma.feature.alarm.view.StartupReceiver;
import com.calravel.pma.feature.alarm.view.StartupReceiver_MembersInjector;
import com.calravel.pma.feature.authpaidmembershippro.app.Bindings_Companion_ConfigFactory;
import com.calravel.pma.feature.authpaidmembershippro.app.Bindings_Companion_HttpClientFactory;
import com.calravel.pma.feature.authpaidmembershippro.data.ConfigProviderFromResources;
import com.calravel.pma.feature.authpaidmembershippro.data.PaidMembershipProApiImpl;
import com.calravel.pma.feature.authpaidmembershippro.entity.Config;
import com.calravel.pma.feature.authpaidmembershippro.gw.PersistentStorage;
import com.calravel.pma.feature.authpaidmembershippro.logic.AuthorizeUserUseCase;
import com.calravel.pma.feature.authpaidmembershippro.logic.DailyCheckAuthorizationStatusUseCase;
import com.calravel.pma.feature.authpaidmembershippro.logic.GetAuthorizedUserUseCase;
import com.calravel.pma.feature.authpaidmembershippro.logic.LogoutUseCase;
import com.calravel.pma.feature.login.logic.SelectAuthImplementationUseCase;
import com.calravel.pma.feature.login.pres.LoginViewModel;
import com.calravel.pma.feature.login.pres.LoginViewModel_HiltModules;
import com.calravel.pma.feature.login.pres.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.login.pres.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.login.ui.LoginFragment;
import com.calravel.pma.feature.main.data.AccountDeletionGoogleCloudFileStorageConfig;
import com.calravel.pma.feature.main.data.MessageRecordingGoogleCloudFileStorageConfig;
import com.calravel.pma.feature.main.data.SelectedChannelIdMem;
import com.calravel.pma.feature.main.enitity.AccountDeletionManager;
import com.calravel.pma.feature.main.gateway.AccountDeletionManagerImpl;
import com.calravel.pma.feature.main.interactor.AccountCheckDeletionStillProcessingUseCase;
import com.calravel.pma.feature.main.interactor.AccountDeleteUseCase;
import com.calravel.pma.feature.main.interactor.AccountGetCredentialsUseCase;
import com.calravel.pma.feature.main.interactor.AccountLogoutUseCase;
import com.calravel.pma.feature.main.interactor.CheckNotificationStatusUseCase;
import com.calravel.pma.feature.main.interactor.CountSegmentShareMenuOptions;
import com.calravel.pma.feature.main.interactor.InformUserAboutTopicChangesUseCase;
import com.calravel.pma.feature.main.interactor.NotificationPermissionRequestPolicy;
import com.calravel.pma.feature.main.interactor.OnApplicationLaunchHook;
import com.calravel.pma.feature.main.interactor.Repo;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;
import com.calravel.pma.feature.main.interactor.SendAnalyticPmaNotificationAcceptedDeclinedUseCase;
import com.calravel.pma.feature.main.logic.AuthenticatedLoginDailyCheckUseCase;
import com.calravel.pma.feature.main.logic.AuthenticatedLoginExpirationCheckUseCase;
import com.calravel.pma.feature.main.logic.LoadSegmentUseCase;
import com.calravel.pma.feature.main.pres.FilterPanelViewModel;
import com.calravel.pma.feature.main.pres.FilterPanelViewModel_HiltModules;
import com.calravel.pma.feature.main.pres.FilterPanelViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.pres.FilterPanelViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.pres.LiveManualRefreshNotifier;
import com.calravel.pma.feature.main.pres.MainActivityToolbarViewModel;
import com.calravel.pma.feature.main.pres.MainActivityToolbarViewModel_HiltModules;
import com.calravel.pma.feature.main.pres.MainActivityToolbarViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.pres.MainActivityToolbarViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.pres.RssLoadingViewModel;
import com.calravel.pma.feature.main.pres.RssLoadingViewModel_HiltModules;
import com.calravel.pma.feature.main.pres.RssLoadingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.pres.RssLoadingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel;
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel_HiltModules;
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.pres.StationLayoutsViewStore;
import com.calravel.pma.feature.main.pres.VideoPlayerViewModel;
import com.calravel.pma.feature.main.pres.VideoPlayerViewModel_HiltModules;
import com.calravel.pma.feature.main.pres.VideoPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.pres.VideoPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel;
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.presenter.ArgumentsProvider;
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel;
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel;
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel;
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.view.AccountSettingsFragment;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.MainActivity_MembersInjector;
import com.calravel.pma.feature.main.view.MenuFragment;
import com.calravel.pma.feature.main.view.MenuFragment_MembersInjector;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.SegmentDetailsFragment;
import com.calravel.pma.feature.main.view.SegmentDetailsRssFragment;
import com.calravel.pma.feature.main.view.VideoPlayerActivity;
import com.calravel.pma.feature.main.view.VideoPlayerActivity_MembersInjector;
import com.calravel.pma.feature.main.view.WebActivity;
import com.calravel.pma.feature.main.view.WebFragment;
import com.calravel.pma.feature.main.view.live.FullWebViewPageFragment;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.pma.feature.main.view.live.StationLayoutsFragment;
import com.calravel.pma.feature.main.view.ondemand.ProgramDetailsActivity;
import com.calravel.pma.feature.messagerecording.logic.UploadRecordUseCase;
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel;
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel_HiltModules;
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment;
import com.calravel.pma.feature.messaging.data.TopicRepoImpl;
import com.calravel.pma.feature.messaging.interactor.TopicInteractor;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel_HiltModules;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.messaging.view.TopicListFragment;
import com.calravel.pma.feature.nowplaying.data.NpService;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.pbs.auth.data.PbsAuthFeatureConfiguration;
import com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl;
import com.calravel.pma.feature.pbs.auth.data.PbsUserProfileApiImpl;
import com.calravel.pma.feature.pbs.auth.domain.PbsUserProfileApi;
import com.calravel.pma.feature.pbs.auth.logic.PbsLoginUseCase;
import com.calravel.pma.feature.pbs.auth.logic.PbsLogoutUseCase;
import com.calravel.pma.feature.pbs.mm.app.di.PbsMmModule_Companion_ProvidePbsMmConfigFactory;
import com.calravel.pma.feature.pbs.mm.app.di.PbsMmModule_Companion_ProvidePbsMmDependenciesFactory;
import com.calravel.pma.feature.pbs.mm.app.di.PbsMmModule_Companion_ProvidePbsMmFactory;
import com.calravel.pma.feature.pbs.mm.app.di.PbsMmModule_Companion_ProvidePbsMmRuntimeConfigFactory;
import com.calravel.pma.feature.pbs.mm.app.di.PresentationModule_Companion_ProvideShowActivityFactory;
import com.calravel.pma.feature.pbs.mm.logic.PassportConfig;
import com.calravel.pma.feature.pbs.mm.presenters.ShowInteractor;
import com.calravel.pma.feature.pbs.mm.presenters.ShowPresenter;
import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity_MembersInjector;
import com.calravel.pma.feature.pbs.passport.LoginActivity;
import com.calravel.pma.feature.pbs.passport.LoginActivity_MembersInjector;
import com.calravel.pma.feature.pbs.passport.PbsAuthCfgProvider_ProvidePbsAuthConfFactory;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl;
import com.calravel.pma.feature.pbs.passport.assembly.PbsManagerModule_MvaultFactory;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;
import com.calravel.pma.feature.pbs.passport.logic.CheckMvaultUseCase;
import com.calravel.pma.feature.pbs.passport.logic.CheckPassportEveryDayUseCase;
import com.calravel.pma.feature.pbs.passport.logic.UpgradeToPidUseCase;
import com.calravel.pma.feature.pbs.tvss.ui.alarm.ProgramAlarmManager;
import com.calravel.pma.feature.player.Player;
import com.calravel.pma.feature.player.app.di.MediaSessionAndroidxMedia1Module_ProvideMediaSessionFactory;
import com.calravel.pma.feature.player.app.di.PlayerModule;
import com.calravel.pma.feature.player.app.di.PlayerModule_LaunchActivityPendingIntentFactory;
import com.calravel.pma.feature.player.app.di.PlayerModule_MediaUriDispatcher$pmaFactory;
import com.calravel.pma.feature.player.app.di.PlayerModule_MediaUriMapperForAndroidxMedia1Factory;
import com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage;
import com.calravel.pma.feature.player.data.PlayerImpl;
import com.calravel.pma.feature.player.gw.LocalPlayerClient;
import com.calravel.pma.feature.player.gw.PlayerCommandRouter;
import com.calravel.pma.feature.player.gw.PlayerCommandRouterImpl;
import com.calravel.pma.feature.player.gw.RoutingPlayerClient;
import com.calravel.pma.feature.player.gw.ServicePlayerClient;
import com.calravel.pma.feature.player.logic.ChangeLivePlayerUseCase;
import com.calravel.pma.feature.player.logic.LivePlayerFactoryTypeGateway;
import com.calravel.pma.feature.player.logic.SendImpressionOnAudioPrerollUseCase;
import com.calravel.pma.feature.player.logic.SendVastTrackingEventUseCase;
import com.calravel.pma.feature.player.pres.ExperimentalViewModel;
import com.calravel.pma.feature.player.pres.ExperimentalViewModel_HiltModules;
import com.calravel.pma.feature.player.pres.ExperimentalViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.player.pres.ExperimentalViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.player.pres.PlayerControlViewModel;
import com.calravel.pma.feature.player.pres.PlayerControlViewModel_HiltModules;
import com.calravel.pma.feature.player.pres.PlayerControlViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.player.pres.PlayerControlViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.player.pres.SeekBarViewModel;
import com.calravel.pma.feature.player.pres.SeekBarViewModel_HiltModules;
import com.calravel.pma.feature.player.pres.SeekBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.player.pres.SeekBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.player.service.common.MediaUriDispatcher;
import com.calravel.pma.feature.player.service.dispatcher.UriDispatcher;
import com.calravel.pma.feature.player.service.media1.ForegroundService;
import com.calravel.pma.feature.player.service.media1.ForegroundService_MembersInjector;
import com.calravel.pma.feature.player.service.media1.MediaService;
import com.calravel.pma.feature.player.service.media1.MediaService_MembersInjector;
import com.calravel.pma.feature.player.service.media1.MediaSessionHelper;
import com.calravel.pma.feature.player.ui.ExperimentalFragment;
import com.calravel.pma.feature.player.ui.PlayerControlFragment;
import com.calravel.pma.feature.player.ui.SeekBarFragment;
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pma.feature.registration.interactor.InteractorImpl;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel_HiltModules;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.registration.view.RegistrationActivity;
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareVideoNavigationRequest;
import com.calravel.pma.feature.share.view.ShareLiveNavigationHandler;
import com.calravel.pma.feature.share.view.ShareLiveNavigationHandler_Factory;
import com.calravel.pma.feature.share.view.ShareSegmentNavigationHandler;
import com.calravel.pma.feature.share.view.ShareVideoNavigationHandler;
import com.calravel.pma.feature.share.view.ShareVideoNavigationHandler_Factory;
import com.calravel.pma.feature.vastpreroll.VastPrerollLoader;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.pra.initialization.Initialization;
import com.calravel.pra.metrics.google.Analytics;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.service.StationsCacheService;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

/**
 * Holds no state of its own. The private constructor leaves builder() as the only way in, and the
 * whole graph lives in the SingletonCImpl that the builder returns.
 */
public final class DaggerApp_HiltComponents_SingletonC {
  private DaggerApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new Builder on every call. Two builds therefore give two independent graphs, and
   * their singletons are not shared.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the three modules the singleton graph needs. Each setter rejects null at once with
   * the NullPointerException from checkNotNull, so a bad argument shows up at the call site rather
   * than deep inside a later get().
   */
  public static final class Builder {
    /**
     * This is the only required module, because nearly every binding below reads the application
     * Context through ApplicationContextModule_ProvideContextFactory.provideContext.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * This module is optional. Its instance is kept for the bindings that call into it: channel
     * config, the station layout store, both RemoteFileStorage bindings, and the PbsSsoApiImpl and
     * PbsLogoutUseCase bindings whose names end in Nullable.
     */
    private MainModule mainModule;

    /**
     * This module is optional. The component passes its instance to the media URI mapping, to the
     * URI dispatcher and to the launch PendingIntent bindings.
     */
    private PlayerModule playerModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder mainModule(MainModule mainModule) {
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    public Builder playerModule(PlayerModule playerModule) {
      this.playerModule = Preconditions.checkNotNull(playerModule);
      return this;
    }

    /**
     * Checks the requirement, fills in defaults and passes all three modules to SingletonCImpl.
     * Its constructor only wires providers, so no dependency object exists yet when build()
     * returns; each object is made on its first get().
     */
    public App_HiltComponents.SingletonC build() {
      // If applicationContextModule() was never called, this throws IllegalStateException naming
      // ApplicationContextModule. The graph then fails here rather than at the first binding that
      // needs a Context.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Defaults let callers skip the mainModule and playerModule setters. A module passed in
      // explicitly replaces the default, and every binding that reads singletonCImpl.mainModule or
      // playerModule then uses that instance.
      if (mainModule == null) {
        this.mainModule = new MainModule();
      }
      if (playerModule == null) {
        this.playerModule = new PlayerModule();
      }
      return new SingletonCImpl(applicationContextModule, mainModule, playerModule);
    }
  }

  /**
   * Builds the component that parents both ActivityCImpl and ViewModelCImpl. It links only to the
   * singleton, so the retained component sees singleton bindings but nothing tied to a particular
   * Activity.
   */
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if savedStateHandleHolder() was not called before build().
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds a view component for a View that sits inside a fragment. It carries all four ancestors,
   * so the new component can reach singleton, retained, activity and fragment objects.
   */
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      // The View is the one required input. Calling build() without view() throws
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Works like ViewWithFragmentCBuilder, but for a View whose nearest host is an activity, so no
   * fragment component is passed down.
   */
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds one ViewModel component. Its parent is the retained component, not the activity, so
   * ViewModels can use singleton and retained bindings but never the Activity, ShowActivity, the
   * ShowScreen presenter or CapabilityManager.
   */
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      // Both SavedStateHandle and ViewModelLifecycle must be set. The checks run in this order, so
      // a builder missing both reports the SavedStateHandle first, with IllegalStateException.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds the per-activity component. ActivityCImpl stores the Activity so that case 1 of its
   * SwitchingProvider can derive the ShowActivity from it.
   */
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds the per-fragment component. It keeps the activity component so that fragment injection
   * can reuse activity-scoped objects such as CapabilityManager, and can reuse the activity's
   * ViewModel factory.
   */
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Holds only its ancestor components. The View passed to the constructor is not stored, and the
   * component defines no bindings of its own.
   */
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * Holds its ancestors only. The View parameter is not stored, and there is no fragment link
   * because its host is an activity.
   */
  private static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * One ViewModelCImpl exists for each ViewModel created through ViewModelCBuilder, built with
   * that ViewModel's SavedStateHandle. The ViewModel providers are plain SwitchingProviders, so
   * each get() makes a new ViewModel. Config, HttpClient and both ArgumentsProvider bindings are
   * wrapped in DoubleCheck, so they are built at most once for this component and shared by
   * everything built inside it.
   */
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Kept after construction because four cases read it inside SwitchingProvider.get():
     * MessageRecordingViewModel, StationLayoutsViewModel and both ArgumentsProvider bindings.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * Java runs field initializers before the constructor body, so this self reference is already
     * set when initialize() passes it to each SwitchingProvider.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    Provider<AccountSettingsViewModel> accountSettingsViewModelProvider;

    Provider<AlarmToggleViewModel> alarmToggleViewModelProvider;

    Provider<ExperimentalViewModel> experimentalViewModelProvider;

    Provider<FilterPanelViewModel> filterPanelViewModelProvider;

    Provider<LiveFragmentViewModel> liveFragmentViewModelProvider;

    /**
     * Config scoped to this ViewModel component. Within one component,
     * selectAuthImplementationUseCase() and every PaidMembershipProApiImpl receive the same Config
     * object, while a different ViewModel component builds its own Config from resources.
     */
    Provider<Config> configProvider;

    /**
     * HttpClient scoped to this ViewModel component. It is read only by paidMembershipProApiImpl()
     * and is a different object from the singleton provideHttpClientProvider. That singleton
     * client goes to ModelImpl, SendVastTrackingEventUseCase, VastPrerollLoader and
     * PbsUserProfileApiImpl.
     */
    Provider<HttpClient> httpClientProvider;

    Provider<LoginViewModel> loginViewModelProvider;

    Provider<MainActivityToolbarViewModel> mainActivityToolbarViewModelProvider;

    Provider<MainActivityViewModel> mainActivityViewModelProvider;

    Provider<MessageRecordingViewModel> messageRecordingViewModelProvider;

    Provider<PlayerControlViewModel> playerControlViewModelProvider;

    Provider<RegistrationViewModel> registrationViewModelProvider;

    Provider<RssLoadingViewModel> rssLoadingViewModelProvider;

    Provider<SeekBarViewModel> seekBarViewModelProvider;

    Provider<SegmentDetailsActivityViewModel> segmentDetailsActivityViewModelProvider;

    Provider<SegmentDetailsRssViewModel> segmentDetailsRssViewModelProvider;

    /**
     * Cached per component and backed by savedStateHandle. Only SegmentDetailsViewModel (case 17)
     * reads it; argumentsProvider2 plays the same role for VideoPlayerViewModel (case 22), with
     * VideoPlayerActivity.Arguments as its type.
     */
    Provider<ArgumentsProvider<SegmentDetailsViewModel.Arguments>> argumentsProvider;

    Provider<SegmentDetailsViewModel> segmentDetailsViewModelProvider;

    Provider<SleepTimerToggleViewModel> sleepTimerToggleViewModelProvider;

    Provider<StationLayoutsViewModel> stationLayoutsViewModelProvider;

    Provider<TopicListViewModel> topicListViewModelProvider;

    Provider<ArgumentsProvider<VideoPlayerActivity.Arguments>> argumentsProvider2;

    Provider<VideoPlayerViewModel> videoPlayerViewModelProvider;

    /**
     * Stores the parents and the handle first, then runs initialize(). None of the providers set
     * there is called during wiring, so no ViewModel or use case exists until a provider in the
     * ViewModel map is asked for one.
     */
    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Like the other use case methods below, this returns a new object on every call. The objects
     * it wraps are cached, so every AccountDeleteUseCase talks to the one singleton
     * AccountDeletionManager.
     */
    AccountDeleteUseCase accountDeleteUseCase() {
      return new AccountDeleteUseCase(singletonCImpl.accountDeletionManagerProvider.get());
    }

    /**
     * Both this method and accountLogoutUseCase() wrap the singleton Model. Credential reads and
     * logouts therefore act on the same ModelImpl that App and every BaseActivity receive.
     */
    AccountGetCredentialsUseCase accountGetCredentialsUseCase() {
      return new AccountGetCredentialsUseCase(singletonCImpl.provideModelProvider.get());
    }

    AccountLogoutUseCase accountLogoutUseCase() {
      return new AccountLogoutUseCase(singletonCImpl.provideModelProvider.get());
    }

    /**
     * Uses the singleton AlarmService. AlarmToggleViewModel gets that same service twice: once
     * inside this use case through its constructor, and once as a field in
     * injectAlarmToggleViewModel.
     */
    ChangeAlarmTimeUseCase changeAlarmTimeUseCase() {
      return new ChangeAlarmTimeUseCase(singletonCImpl.providesAlarmServiceProvider.get());
    }

    /**
     * bindPlayerTypeGatewayProvider is the singleton LivePlayerFactoryTypeStorage seen through its
     * LivePlayerFactoryTypeGateway interface. Every ChangeLivePlayerUseCase therefore works on
     * that one storage instance.
     */
    ChangeLivePlayerUseCase changeLivePlayerUseCase() {
      return new ChangeLivePlayerUseCase(singletonCImpl.bindPlayerTypeGatewayProvider.get());
    }

    /**
     * Built from the application Context rather than an Activity. It is called only by case 6,
     * which sits behind configProvider's DoubleCheck, so resources are read through it at most
     * once per ViewModel component.
     */
    ConfigProviderFromResources configProviderFromResources() {
      return new ConfigProviderFromResources(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Reads the cached Config. The authentication choice it makes therefore rests on the same
     * Config object that PaidMembershipProApiImpl receives in this component.
     */
    SelectAuthImplementationUseCase selectAuthImplementationUseCase() {
      return new SelectAuthImplementationUseCase(configProvider.get());
    }

    /**
     * Not cached. Each caller, including authorizeUserUseCase() and
     * dailyCheckAuthorizationStatusUseCase(), gets its own PaidMembershipProApiImpl, but within
     * one component all of them share a single Config and a single HttpClient.
     */
    PaidMembershipProApiImpl paidMembershipProApiImpl() {
      return new PaidMembershipProApiImpl(configProvider.get(), httpClientProvider.get());
    }

    /**
     * Pairs the singleton PersistentStorage (id 15) with a new API object. logoutUseCase() and
     * singletonCImpl.getAuthorizedUserUseCase() use that same storage, so authorize, read and
     * logout all act on one store.
     */
    AuthorizeUserUseCase authorizeUserUseCase() {
      return new AuthorizeUserUseCase(singletonCImpl.persistentStorageProvider.get(), paidMembershipProApiImpl());
    }

    LogoutUseCase logoutUseCase() {
      return new LogoutUseCase(singletonCImpl.persistentStorageProvider.get());
    }

    /**
     * Combines the singleton CloudMessaging and SettingsProvider, the same instances that App and
     * MessagingService receive through field injection.
     */
    InformUserAboutTopicChangesUseCase informUserAboutTopicChangesUseCase() {
      return new InformUserAboutTopicChangesUseCase(singletonCImpl.provideCloudMessagingProvider.get(), singletonCImpl.provideSettingsProvider.get());
    }

    /**
     * Built new for each caller. checkPassportEveryDayUseCase() calls it inline, so each daily
     * passport check owns its own UpgradeToPidUseCase over the singleton settings and MvaultImpl.
     */
    UpgradeToPidUseCase upgradeToPidUseCase() {
      return new UpgradeToPidUseCase(singletonCImpl.provideSettingsProvider.get(), singletonCImpl.mvaultProvider.get());
    }

    /**
     * Takes five arguments. Settings, MvaultImpl and the passport manager are singletons, and the
     * upgrade use case is new. providePbsSsoLogoutNullableProvider gives the singleton
     * PbsLogoutUseCase from MainModule (id 58), which wraps the PbsSsoApiImpl of id 52, not the id
     * 53 instance that LoginActivity receives.
     */
    CheckPassportEveryDayUseCase checkPassportEveryDayUseCase() {
      return new CheckPassportEveryDayUseCase(singletonCImpl.provideSettingsProvider.get(), singletonCImpl.mvaultProvider.get(), singletonCImpl.pbsPassportManagerProvider.get(), upgradeToPidUseCase(), singletonCImpl.providePbsSsoLogoutNullableProvider.get());
    }

    SendAnalyticPmaNotificationAcceptedDeclinedUseCase sendAnalyticPmaNotificationAcceptedDeclinedUseCase(
        ) {
      // Analytics here is the singleton from id 59, and that object is itself built from the
      // singleton MetricsModel of id 26. Both calls return the same objects that App and the
      // activities see.
      return new SendAnalyticPmaNotificationAcceptedDeclinedUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAnalyticsProvider.get());
    }

    /**
     * singletonCImpl.repo() makes a new Repo on each call, always over the singleton
     * SettingsProvider. The policy therefore reads the same settings object as every other user of
     * Repo.
     */
    NotificationPermissionRequestPolicy notificationPermissionRequestPolicy() {
      return new NotificationPermissionRequestPolicy(singletonCImpl.repo());
    }

    /**
     * Each call builds a small graph: the Context, the singleton CapabilityChecker (the
     * AndroidCapabilityChecker of id 55), and a new analytics use case and a new permission
     * policy. Its only caller here is case 9, MainActivityViewModel.
     */
    CheckNotificationStatusUseCase checkNotificationStatusUseCase() {
      return new CheckNotificationStatusUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindCapabilityCheckerProvider.get(), sendAnalyticPmaNotificationAcceptedDeclinedUseCase(), notificationPermissionRequestPolicy());
    }

    /**
     * Needs only the Context and settings. The daily check below also pulls in the paid membership
     * path with its Config and HttpClient.
     */
    AuthenticatedLoginExpirationCheckUseCase authenticatedLoginExpirationCheckUseCase() {
      return new AuthenticatedLoginExpirationCheckUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSettingsProvider.get());
    }

    /**
     * Combines three parts. GetAuthorizedUserUseCase and LogoutUseCase both sit on the singleton
     * PersistentStorage, while the new PaidMembershipProApiImpl uses this component's cached
     * Config and HttpClient.
     */
    DailyCheckAuthorizationStatusUseCase dailyCheckAuthorizationStatusUseCase() {
      return new DailyCheckAuthorizationStatusUseCase(singletonCImpl.getAuthorizedUserUseCase(), paidMembershipProApiImpl(), logoutUseCase());
    }

    AuthenticatedLoginDailyCheckUseCase authenticatedLoginDailyCheckUseCase() {
      // Builds a SelectAuthImplementationUseCase and a DailyCheckAuthorizationStatusUseCase. Both
      // read the same cached Config within the MainActivityViewModel component that asks for them.
      return new AuthenticatedLoginDailyCheckUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), selectAuthImplementationUseCase(), dailyCheckAuthorizationStatusUseCase());
    }

    /**
     * Uploads go through remoteFileStorageRecordingsUploadProvider (id 60), the RemoteFileStorage
     * configured with MessageRecordingGoogleCloudFileStorageConfig. The account deletion storage
     * (id 43) is a separate singleton of the same type.
     */
    UploadRecordUseCase uploadRecordUseCase() {
      return new UploadRecordUseCase(singletonCImpl.remoteFileStorageRecordingsUploadProvider.get());
    }

    /**
     * Built from the Context alone and never cached. PlayerControlViewModel and
     * SegmentDetailsViewModel each receive their own instance.
     */
    CountSegmentShareMenuOptions countSegmentShareMenuOptions() {
      return new CountSegmentShareMenuOptions(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * singletonCImpl.topicRepoImpl() is new on every call but wraps the singleton AppDatabase (id
     * 20). That is the same database CloudMessaging was built with, so both hold one AppDatabase.
     */
    TopicInteractor topicInteractor() {
      return new TopicInteractor(singletonCImpl.provideCloudMessagingProvider.get(), singletonCImpl.topicRepoImpl());
    }

    /**
     * Maps each ViewModel's class key name to the provider that builds it. The size hint of 20
     * matches the 20 put() calls. ImmutableMap.Builder.build() throws IllegalArgumentException on
     * a duplicate key, so two entries with equal key names would fail here on every lookup.
     */
    ImmutableMap hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder() {
      ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(20);
      builder.put(AccountSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, accountSettingsViewModelProvider);
      builder.put(AlarmToggleViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, alarmToggleViewModelProvider);
      builder.put(ExperimentalViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, experimentalViewModelProvider);
      builder.put(FilterPanelViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, filterPanelViewModelProvider);
      builder.put(LiveFragmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, liveFragmentViewModelProvider);
      builder.put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, loginViewModelProvider);
      builder.put(MainActivityToolbarViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, mainActivityToolbarViewModelProvider);
      builder.put(MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, mainActivityViewModelProvider);
      builder.put(MessageRecordingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, messageRecordingViewModelProvider);
      builder.put(PlayerControlViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, playerControlViewModelProvider);
      builder.put(RegistrationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, registrationViewModelProvider);
      builder.put(RssLoadingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, rssLoadingViewModelProvider);
      builder.put(SeekBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, seekBarViewModelProvider);
      builder.put(SegmentDetailsActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, segmentDetailsActivityViewModelProvider);
      builder.put(SegmentDetailsRssViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, segmentDetailsRssViewModelProvider);
      builder.put(SegmentDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, segmentDetailsViewModelProvider);
      builder.put(SleepTimerToggleViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, sleepTimerToggleViewModelProvider);
      builder.put(StationLayoutsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, stationLayoutsViewModelProvider);
      builder.put(TopicListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, topicListViewModelProvider);
      builder.put(VideoPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, videoPlayerViewModelProvider);
      return builder.build();
    }

    /**
     * Gives each provider the id that its SwitchingProvider case builds; for example,
     * loginViewModelProvider gets 5, and case 5 returns a LoginViewModel. The ids do not follow
     * field order. Cached bindings (ids 6, 7, 18 and 23) are wrapped in DoubleCheck, and
     * ViewModels are not. No get() runs here, so assignment order only has to finish before the
     * map is first read.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.accountSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.alarmToggleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.experimentalViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.filterPanelViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.liveFragmentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      // DoubleCheck lets id 6 run at most once for this component. The first get() reads resources
      // through ConfigProviderFromResources, and later calls return that same Config.
      this.configProvider = DoubleCheck.provider(new SwitchingProvider<Config>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6));
      this.httpClientProvider = DoubleCheck.provider(new SwitchingProvider<HttpClient>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7));
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.mainActivityToolbarViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.mainActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.messageRecordingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.playerControlViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.registrationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.rssLoadingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.seekBarViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.segmentDetailsActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.segmentDetailsRssViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      // Set before segmentDetailsViewModelProvider only by the order of statements. Case 17 reads
      // this field when its get() runs, not when it is assigned, so either order works.
      this.argumentsProvider = DoubleCheck.provider(new SwitchingProvider<ArgumentsProvider<SegmentDetailsViewModel.Arguments>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18));
      this.segmentDetailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.sleepTimerToggleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.stationLayoutsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.topicListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.argumentsProvider2 = DoubleCheck.provider(new SwitchingProvider<ArgumentsProvider<VideoPlayerActivity.Arguments>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23));
      this.videoPlayerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
    }

    /**
     * Builds a new map on every call but reuses the same provider fields. LazyClassKeyMap matches
     * a requested Class against the stored key name strings, so asking for LoginViewModel.class
     * returns loginViewModelProvider.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder());
    }

    /**
     * Empty, so a lookup for an assisted-factory ViewModel finds nothing. Every ViewModel this
     * component builds comes from getHiltViewModelMap.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * AlarmToggleViewModel uses both constructor and field injection. The factory first builds it
     * with a ChangeAlarmTimeUseCase, then this method sets its alarm service field to the
     * singleton AlarmService before the instance is returned.
     */
    private AlarmToggleViewModel injectAlarmToggleViewModel(AlarmToggleViewModel instance) {
      AlarmToggleViewModel_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      return instance;
    }

    /**
     * SleepTimerToggleViewModel takes no constructor arguments, so the singleton AlarmService
     * reaches it only through this field injection, which case 19 applies right after
     * newInstance().
     */
    private SleepTimerToggleViewModel injectSleepTimerToggleViewModel(
        SleepTimerToggleViewModel instance) {
      SleepTimerToggleViewModel_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      return instance;
    }

    /**
     * Turns an integer id into one construction call, so a single class serves every binding in
     * this component. The id is fixed at construction. T is only a cast target, so a provider made
     * with an id that does not match its field's type fails with ClassCastException at the caller,
     * not here.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Builds a new object on every call. Any caching comes from the DoubleCheck wrapped around
        // the provider in initialize(), not from this switch.
        switch (id) {
          // Three new use cases. Together they reach the singleton AccountDeletionManager and,
          // twice, the singleton Model.
          case 0: // com.calravel.pma.feature.main.presenter.AccountSettingsViewModel 
          return (T) new AccountSettingsViewModel(viewModelCImpl.accountDeleteUseCase(), viewModelCImpl.accountGetCredentialsUseCase(), viewModelCImpl.accountLogoutUseCase());

          // Order matters here: the factory constructs the ViewModel first and the alarm service
          // field is injected afterwards, so that field is still unset while the constructor runs.
          case 1: // com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel 
          return (T) viewModelCImpl.injectAlarmToggleViewModel(AlarmToggleViewModel_Factory.newInstance(viewModelCImpl.changeAlarmTimeUseCase()));

          // Takes one new ChangeLivePlayerUseCase. All such use cases share the singleton
          // LivePlayerFactoryTypeStorage.
          case 2: // com.calravel.pma.feature.player.pres.ExperimentalViewModel 
          return (T) new ExperimentalViewModel(viewModelCImpl.changeLivePlayerUseCase());

          // FilterPanelViewModel, RssLoadingViewModel and StationLayoutsViewModel all receive the
          // one singleton StationLayoutsViewStore (id 51), so whatever that store holds is shared
          // among them.
          case 3: // com.calravel.pma.feature.main.pres.FilterPanelViewModel 
          return (T) new FilterPanelViewModel(singletonCImpl.stationLayoutViewStoreProvider.get());

          // LiveFragmentViewModel and StationLayoutsViewModel share one LiveManualRefreshNotifier
          // (id 57) and one StationService (id 3).
          case 4: // com.calravel.pma.feature.main.presenter.LiveFragmentViewModel 
          return (T) new LiveFragmentViewModel(singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.liveManualRefreshNotifierProvider.get());

          // LoginViewModel takes six arguments: the singleton Model and settings, plus
          // SelectAuthImplementationUseCase, AuthorizeUserUseCase (with its own
          // PaidMembershipProApiImpl), GetAuthorizedUserUseCase and LogoutUseCase. The last three
          // all sit on the singleton PersistentStorage, and the first two on this component's
          // single Config.
          case 5: // com.calravel.pma.feature.login.pres.LoginViewModel 
          return (T) new LoginViewModel(singletonCImpl.provideModelProvider.get(), singletonCImpl.provideSettingsProvider.get(), viewModelCImpl.selectAuthImplementationUseCase(), viewModelCImpl.authorizeUserUseCase(), singletonCImpl.getAuthorizedUserUseCase(), viewModelCImpl.logoutUseCase());

          // Reached only through configProvider's DoubleCheck, so this case runs at most once per
          // ViewModel component.
          case 6: // com.calravel.pma.feature.authpaidmembershippro.entity.Config 
          return (T) Bindings_Companion_ConfigFactory.config(viewModelCImpl.configProviderFromResources());

          // Builds an HttpClient that depends on nothing else in the graph. Because
          // httpClientProvider caches it, there is one per ViewModel component.
          case 7: // com.calravel.pma.common.http.api.HttpClient 
          return (T) Bindings_Companion_HttpClientFactory.httpClient();

          // Takes the singleton SelectedChannelIdRepo and ChannelConfigProvider.
          // MainActivityViewModel, PlayerControlViewModel and SeekBarViewModel get the very same
          // repo, so the selected channel is one shared object.
          case 8: // com.calravel.pma.feature.main.pres.MainActivityToolbarViewModel 
          return (T) new MainActivityToolbarViewModel(singletonCImpl.selectedChannelIdRepoProvider.get(), singletonCImpl.channelConfigProvider.get());

          // MainActivityViewModel takes seven arguments, and five of them are use cases built
          // here. Building them calls get() on singletons such as CloudMessaging, MvaultImpl, the
          // passport manager, CapabilityChecker and PersistentStorage, which creates any of these
          // that no earlier caller has asked for.
          case 9: // com.calravel.pma.feature.main.presenter.MainActivityViewModel 
          return (T) new MainActivityViewModel(viewModelCImpl.informUserAboutTopicChangesUseCase(), viewModelCImpl.checkPassportEveryDayUseCase(), viewModelCImpl.checkNotificationStatusUseCase(), viewModelCImpl.authenticatedLoginExpirationCheckUseCase(), singletonCImpl.selectedChannelIdRepoProvider.get(), singletonCImpl.channelConfigProvider.get(), viewModelCImpl.authenticatedLoginDailyCheckUseCase());

          // Receives the SavedStateHandle stored on this component, which is the handle passed to
          // ViewModelCBuilder for this ViewModel.
          case 10: // com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel 
          return (T) new MessageRecordingViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.uploadRecordUseCase(), viewModelCImpl.savedStateHandle);

          // bindPlayerProvider is the singleton RoutingPlayerClient. PlayerControlViewModel,
          // SeekBarViewModel, SegmentDetailsActivityViewModel, MenuFragment, VideoPlayerActivity,
          // MediaSessionHelper and App all hold that one player.
          case 11: // com.calravel.pma.feature.player.pres.PlayerControlViewModel 
          return (T) new PlayerControlViewModel(singletonCImpl.bindPlayerProvider.get(), singletonCImpl.selectedChannelIdRepoProvider.get(), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.channelConfigProvider.get(), viewModelCImpl.countSegmentShareMenuOptions());

          // singletonCImpl.interactorImpl() builds a new InteractorImpl from settings, RbmApi and
          // the uid provider, each of them a singleton.
          case 12: // com.calravel.pma.feature.registration.presenter.RegistrationViewModel 
          return (T) new RegistrationViewModel(singletonCImpl.interactorImpl());

          // Shares the layout store with the other station layout ViewModels and the singleton
          // Model with the rest of the app.
          case 13: // com.calravel.pma.feature.main.pres.RssLoadingViewModel 
          return (T) new RssLoadingViewModel(singletonCImpl.stationLayoutViewStoreProvider.get(), singletonCImpl.provideModelProvider.get());

          case 14: // com.calravel.pma.feature.player.pres.SeekBarViewModel 
          return (T) new SeekBarViewModel(singletonCImpl.bindPlayerProvider.get(), singletonCImpl.selectedChannelIdRepoProvider.get(), singletonCImpl.channelConfigProvider.get());

          // Takes the application Context and the shared player, not an Activity, which fits the
          // ViewModel component having no Activity binding.
          case 15: // com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel 
          return (T) new SegmentDetailsActivityViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindPlayerProvider.get());

          // Takes no dependencies, but is still built through this provider so that the map
          // creates it like any other ViewModel.
          case 16: // com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel 
          return (T) new SegmentDetailsRssViewModel();

          // argumentsProvider.get() runs case 18 once and caches the result, so this ViewModel's
          // arguments come from its own component's SavedStateHandle.
          case 17: // com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel 
          return (T) new SegmentDetailsViewModel(viewModelCImpl.argumentsProvider.get(), viewModelCImpl.countSegmentShareMenuOptions());

          // Cases 18 and 23 build the same ArgumentsProvider class around the same
          // savedStateHandle. They differ only in the Arguments type that the receiving field
          // declares.
          case 18: // com.calravel.pma.feature.main.presenter.ArgumentsProvider<com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel.Arguments> 
          return (T) new ArgumentsProvider<>(viewModelCImpl.savedStateHandle);

          // newInstance() takes no arguments; the AlarmService is added right after by
          // injectSleepTimerToggleViewModel.
          case 19: // com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel 
          return (T) viewModelCImpl.injectSleepTimerToggleViewModel(SleepTimerToggleViewModel_Factory.newInstance());

          // StationLayoutsViewModel takes eight arguments, the most in this switch: the Context,
          // the singleton Model, StationService, LoadSegmentUseCase, layout store, refresh
          // notifier and channel config, plus this component's SavedStateHandle.
          case 20: // com.calravel.pma.feature.main.pres.StationLayoutsViewModel 
          return (T) new StationLayoutsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideModelProvider.get(), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.loadSegmentUseCaseProvider.get(), singletonCImpl.stationLayoutViewStoreProvider.get(), singletonCImpl.liveManualRefreshNotifierProvider.get(), singletonCImpl.channelConfigProvider.get(), viewModelCImpl.savedStateHandle);

          // topicInteractor() is new per call and pairs the singleton CloudMessaging with a new
          // TopicRepoImpl over the singleton AppDatabase.
          case 21: // com.calravel.pma.feature.messaging.presenter.TopicListViewModel 
          return (T) new TopicListViewModel(viewModelCImpl.topicInteractor());

          // Reads its arguments through argumentsProvider2 (case 23), not argumentsProvider, so
          // its Arguments type is VideoPlayerActivity.Arguments.
          case 22: // com.calravel.pma.feature.main.pres.VideoPlayerViewModel 
          return (T) new VideoPlayerViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.argumentsProvider2.get());

          case 23: // com.calravel.pma.feature.main.presenter.ArgumentsProvider<com.calravel.pma.feature.main.view.VideoPlayerActivity.Arguments> 
          return (T) new ArgumentsProvider<>(viewModelCImpl.savedStateHandle);

          // initialize() only uses ids 0 to 23. Any other id throws AssertionError carrying that
          // id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Parents both the activity components and the ViewModel components, which is why ActivityCImpl
   * passes it to every ViewModelCBuilder. Its only binding is the ActivityRetainedLifecycle.
   */
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck gives one ActivityRetainedLifecycle per retained component, so every
      // getActivityRetainedLifecycle() call on that component returns the same object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // There is a single case here; any id other than 0 throws AssertionError.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-fragment component. It defines no bindings of its own: it hands ViewModel creation to the
   * activity component and injects fields only into AlarmFragment and MenuFragment.
   */
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Delegates to the activity component, so a fragment gets the same ViewModel key set as its
     * activity and a ViewModelCBuilder tied to the same retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * An empty body means this component sets no fields on that fragment type. The same holds for
     * every other empty inject method in this class.
     */
    @Override
    public void injectAccountSettingsFragment(AccountSettingsFragment accountSettingsFragment) {
    }

    @Override
    public void injectAlarmFragment(AlarmFragment alarmFragment) {
      injectAlarmFragment2(alarmFragment);
    }

    @Override
    public void injectAlarmToggleFragment(AlarmToggleFragment alarmToggleFragment) {
    }

    @Override
    public void injectExperimentalFragment(ExperimentalFragment experimentalFragment) {
    }

    @Override
    public void injectFullWebViewPageFragment(FullWebViewPageFragment fullWebViewPageFragment) {
    }

    @Override
    public void injectLiveFragment(LiveFragment liveFragment) {
    }

    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
    }

    @Override
    public void injectMenuFragment(MenuFragment menuFragment) {
      injectMenuFragment2(menuFragment);
    }

    @Override
    public void injectMessageRecordingFragment(MessageRecordingFragment messageRecordingFragment) {
    }

    @Override
    public void injectPlayerControlFragment(PlayerControlFragment playerControlFragment) {
    }

    @Override
    public void injectSeekBarFragment(SeekBarFragment seekBarFragment) {
    }

    @Override
    public void injectSegmentDetailsFragment(SegmentDetailsFragment segmentDetailsFragment) {
    }

    @Override
    public void injectSegmentDetailsRssFragment(
        SegmentDetailsRssFragment segmentDetailsRssFragment) {
    }

    @Override
    public void injectSleepTimerToggleFragment(SleepTimerToggleFragment sleepTimerToggleFragment) {
    }

    @Override
    public void injectStationLayoutsFragment(StationLayoutsFragment stationLayoutsFragment) {
    }

    @Override
    public void injectTopicListFragment(TopicListFragment topicListFragment) {
    }

    @Override
    public void injectWebFragment(WebFragment webFragment) {
    }

    /**
     * CapabilityManager is activity-scoped through DoubleCheck. AlarmFragments in the same
     * activity share one instance, and another activity gets its own.
     */
    private AlarmFragment injectAlarmFragment2(AlarmFragment instance) {
      AlarmFragment_MembersInjector.injectCapabilityManager(instance, activityCImpl.capabilityManagerProvider.get());
      return instance;
    }

    /**
     * Navigation and the player come from the singleton, so every MenuFragment in every activity
     * uses the same AppNavigation and RoutingPlayerClient.
     */
    private MenuFragment injectMenuFragment2(MenuFragment instance) {
      MenuFragment_MembersInjector.injectNavigation(instance, singletonCImpl.provideAppNavigationProvider.get());
      MenuFragment_MembersInjector.injectPlayer(instance, singletonCImpl.bindPlayerProvider.get());
      return instance;
    }
  }

  /**
   * Per-activity component. It keeps the Activity, builds the ShowScreen presenter and view pair
   * and CapabilityManager with activity scope, creates the fragment, view and ViewModel builders,
   * and injects fields into the activity types listed. Singleton objects it injects come from
   * singletonCImpl's providers.
   */
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final Activity activity;

    private final ActivityCImpl activityCImpl = this;

    /**
     * ShowScreen.Presenter is bound to ShowPresenter through DoubleCheck over
     * showPresenterProvider (id 0), so the presenter injected into ShowActivity is created once
     * per activity component.
     */
    Provider<ShowScreen.Presenter> bindShowPresenterProvider;

    /**
     * ShowScreen.View is bound to the ShowActivity of id 1 through DoubleCheck. ShowPresenter
     * receives the activity through this binding, and the activity receives the presenter, so
     * within one component each holds the other.
     */
    Provider<ShowScreen.View> bindShowViewProvider;

    Provider<CapabilityManager> capabilityManagerProvider;

    Provider<ShowActivity> provideShowActivityProvider;

    /**
     * SingleCheck caches the first result without locking, unlike DoubleCheck. Concurrent first
     * calls can each build a factory; later calls return the cached one.
     */
    Provider<ShowInteractor.Factory> factoryProvider;

    Provider<ShowPresenter> showPresenterProvider;

    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;
      initialize(activityParam);

    }

    /**
     * This PbsLogoutUseCase wraps pbsSsoApiImplProvider (id 53). The singleton PbsLogoutUseCase of
     * id 58 wraps the MainModule PbsSsoApiImpl of id 52 instead, so the two logouts act through
     * different PbsSsoApiImpl objects.
     */
    PbsLogoutUseCase pbsLogoutUseCase() {
      return new PbsLogoutUseCase(singletonCImpl.pbsSsoApiImplProvider.get());
    }

    /**
     * Pairs the id 53 PbsSsoApiImpl with the singleton PbsUserProfileApi, which is the
     * PbsUserProfileApiImpl of id 54 behind DoubleCheck.
     */
    PbsLoginUseCase pbsLoginUseCase() {
      return new PbsLoginUseCase(singletonCImpl.pbsSsoApiImplProvider.get(), singletonCImpl.pbsUserProfileApiProvider.get());
    }

    /**
     * Uses the singleton passport manager, the same one that injectLoginActivity2 also sets
     * directly on LoginActivity.
     */
    CheckMvaultUseCase checkMvaultUseCase() {
      return new CheckMvaultUseCase(singletonCImpl.pbsPassportManagerProvider.get());
    }

    /**
     * Lists the same 20 ViewModel key names as the ViewModel map, in the same order, each paired
     * with the Boolean that its KeyModule.provide() returns. getViewModelKeys() wraps this map,
     * and the internal factory receives it alongside a ViewModelCBuilder.
     */
    ImmutableMap keySetMapOfClassOfAndBooleanBuilder() {
      ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(20);
      builder.put(AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountSettingsViewModel_HiltModules.KeyModule.provide());
      builder.put(AlarmToggleViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AlarmToggleViewModel_HiltModules.KeyModule.provide());
      builder.put(ExperimentalViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExperimentalViewModel_HiltModules.KeyModule.provide());
      builder.put(FilterPanelViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FilterPanelViewModel_HiltModules.KeyModule.provide());
      builder.put(LiveFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LiveFragmentViewModel_HiltModules.KeyModule.provide());
      builder.put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide());
      builder.put(MainActivityToolbarViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainActivityToolbarViewModel_HiltModules.KeyModule.provide());
      builder.put(MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainActivityViewModel_HiltModules.KeyModule.provide());
      builder.put(MessageRecordingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MessageRecordingViewModel_HiltModules.KeyModule.provide());
      builder.put(PlayerControlViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PlayerControlViewModel_HiltModules.KeyModule.provide());
      builder.put(RegistrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RegistrationViewModel_HiltModules.KeyModule.provide());
      builder.put(RssLoadingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RssLoadingViewModel_HiltModules.KeyModule.provide());
      builder.put(SeekBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SeekBarViewModel_HiltModules.KeyModule.provide());
      builder.put(SegmentDetailsActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SegmentDetailsActivityViewModel_HiltModules.KeyModule.provide());
      builder.put(SegmentDetailsRssViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SegmentDetailsRssViewModel_HiltModules.KeyModule.provide());
      builder.put(SegmentDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SegmentDetailsViewModel_HiltModules.KeyModule.provide());
      builder.put(SleepTimerToggleViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SleepTimerToggleViewModel_HiltModules.KeyModule.provide());
      builder.put(StationLayoutsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StationLayoutsViewModel_HiltModules.KeyModule.provide());
      builder.put(TopicListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TopicListViewModel_HiltModules.KeyModule.provide());
      builder.put(VideoPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VideoPlayerViewModel_HiltModules.KeyModule.provide());
      return builder.build();
    }

    /**
     * Order is forced by the aliases. provideShowActivityProvider must be set before
     * bindShowViewProvider wraps it, and showPresenterProvider before bindShowPresenterProvider,
     * because DoubleCheck.provider rejects a null delegate. Nothing is constructed here;
     * ShowPresenter is first built when injectShowActivity2 calls bindShowPresenterProvider.get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Activity activityParam) {
      this.provideShowActivityProvider = new SwitchingProvider<ShowActivity>(singletonCImpl, activityRetainedCImpl, activityCImpl, 1);
      this.bindShowViewProvider = DoubleCheck.provider((Provider) provideShowActivityProvider);
      this.factoryProvider = SingleCheck.provider(new SwitchingProvider<ShowInteractor.Factory>(singletonCImpl, activityRetainedCImpl, activityCImpl, 2));
      this.showPresenterProvider = new SwitchingProvider<ShowPresenter>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0);
      this.bindShowPresenterProvider = DoubleCheck.provider((Provider) showPresenterProvider);
      this.capabilityManagerProvider = DoubleCheck.provider(new SwitchingProvider<CapabilityManager>(singletonCImpl, activityRetainedCImpl, activityCImpl, 3));
    }

    /**
     * Builds a new InternalFactoryFactory on each call, from the key map and a new
     * ViewModelCBuilder. FragmentCImpl returns this same result, so an activity and its fragments
     * create ViewModels through the same route.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Rebuilds the keyed map on each call; the Boolean values come from the KeyModule.provide()
     * methods.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(keySetMapOfClassOfAndBooleanBuilder());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Each public activity inject method hands off to a private helper. The helpers set fields
     * through the MembersInjector classes, BaseActivity fields first.
     */
    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      injectBaseActivity2(baseActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectSegmentDetailsActivity(SegmentDetailsActivity segmentDetailsActivity) {
      injectSegmentDetailsActivity2(segmentDetailsActivity);
    }

    @Override
    public void injectVideoPlayerActivity(VideoPlayerActivity videoPlayerActivity) {
      injectVideoPlayerActivity2(videoPlayerActivity);
    }

    @Override
    public void injectWebActivity(WebActivity webActivity) {
      injectWebActivity2(webActivity);
    }

    @Override
    public void injectProgramDetailsActivity(ProgramDetailsActivity programDetailsActivity) {
      injectProgramDetailsActivity2(programDetailsActivity);
    }

    /**
     * Returns a new PbsMmApi on every call. It is built from the singleton PbsMmApiDependencies of
     * id 48.
     */
    @Override
    public PbsMmApi pbsMm() {
      return singletonCImpl.pbsMmApi();
    }

    @Override
    public void injectShowActivity(ShowActivity showActivity) {
      injectShowActivity2(showActivity);
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
      injectLoginActivity2(loginActivity);
    }

    @Override
    public void injectRegistrationActivity(RegistrationActivity registrationActivity) {
      injectRegistrationActivity2(registrationActivity);
    }

    /**
     * Every activity helper starts with the same three BaseActivity fields, in this order:
     * AlarmService, MetricsModel and Model, all singletons. Subclass helpers then add their own
     * fields.
     */
    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      // Gets the PbsSsoApiImpl from MainModule (id 52), which is a different singleton from the id
      // 53 instance LoginActivity receives.
      MainActivity_MembersInjector.injectSetPbsSsoApiImpl$pma(instance, singletonCImpl.providePbsSsoApiImplNullableProvider.get());
      return instance;
    }

    private SegmentDetailsActivity injectSegmentDetailsActivity2(SegmentDetailsActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      return instance;
    }

    private VideoPlayerActivity injectVideoPlayerActivity2(VideoPlayerActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      // Gets the singleton passport manager and the shared RoutingPlayerClient, the same player
      // that every other player user in the graph holds.
      VideoPlayerActivity_MembersInjector.injectPbsPassportManager(instance, singletonCImpl.pbsPassportManagerProvider.get());
      VideoPlayerActivity_MembersInjector.injectPlayer(instance, singletonCImpl.bindPlayerProvider.get());
      return instance;
    }

    private WebActivity injectWebActivity2(WebActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      return instance;
    }

    private ProgramDetailsActivity injectProgramDetailsActivity2(ProgramDetailsActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      return instance;
    }

    private ShowActivity injectShowActivity2(ShowActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      // The first bindShowPresenterProvider.get() builds ShowPresenter, which in turn gets the
      // ShowActivity through bindShowViewProvider. A second injection in the same component reuses
      // both.
      ShowActivity_MembersInjector.injectMPresenter(instance, bindShowPresenterProvider.get());
      return instance;
    }

    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      // Beyond the base three, LoginActivity gets two singletons and three use cases built fresh
      // for this injection. Injecting again yields new use cases but the same id 53 PbsSsoApiImpl
      // and the same passport manager.
      LoginActivity_MembersInjector.injectPbsPassportManager(instance, singletonCImpl.pbsPassportManagerProvider.get());
      LoginActivity_MembersInjector.injectPbsSsoApiImpl(instance, singletonCImpl.pbsSsoApiImplProvider.get());
      LoginActivity_MembersInjector.injectPbsLogoutUseCase(instance, pbsLogoutUseCase());
      LoginActivity_MembersInjector.injectPbsLoginUseCase(instance, pbsLoginUseCase());
      LoginActivity_MembersInjector.injectCheckMvaultUseCase(instance, checkMvaultUseCase());
      return instance;
    }

    private RegistrationActivity injectRegistrationActivity2(RegistrationActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      return instance;
    }

    /**
     * Dispatches like the other SwitchingProvider classes, but it can reach the stored Activity
     * through activityCImpl, which id 1 needs.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // Reads the view and the interactor factory through their cached providers, so the
          // presenter's view is the activity-scoped ShowActivity from case 1.
          case 0: // com.calravel.pma.feature.pbs.mm.presenters.ShowPresenter 
          return (T) new ShowPresenter(activityCImpl.bindShowViewProvider.get(), activityCImpl.factoryProvider.get());

          // Derives the ShowActivity from the stored Activity. It is reached only through
          // bindShowViewProvider, which caches the result per component.
          case 1: // com.calravel.pma.feature.pbs.mm.ui.ShowActivity 
          return (T) PresentationModule_Companion_ProvideShowActivityFactory.provideShowActivity(activityCImpl.activity);

          // Each create() call makes a new ShowInteractor from the caller's callbacks, a new
          // PbsMmApi from singletonCImpl.pbsMmApi(), the singleton passport manager and a new
          // PbsMm from singletonCImpl.pbsMm(). That last call rebuilds its config and runtime
          // dependencies every time.
          case 2: // com.calravel.pma.feature.pbs.mm.presenters.ShowInteractor.Factory 
          return (T) new ShowInteractor.Factory() {
                @Override
                public ShowInteractor create(ShowScreen.Interactor.Callbacks callbacks) {
                  return new ShowInteractor(callbacks, singletonCImpl.pbsMmApi(), singletonCImpl.pbsPassportManagerProvider.get(), singletonCImpl.pbsMm());
                }};

          // Wraps the singleton CapabilityChecker; the activity-level DoubleCheck makes one
          // CapabilityManager per activity component.
          case 3: // com.calravel.pma.core.permissions.ui.CapabilityManager 
          return (T) new CapabilityManager(singletonCImpl.bindCapabilityCheckerProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds a service component that links only to the singleton, so services see app-wide objects
   * and nothing tied to an activity.
   */
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Per-service component used only to inject fields into ForegroundService, MediaService and
   * MessagingService. The Service passed to the constructor is not stored.
   */
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectForegroundService(ForegroundService foregroundService) {
      injectForegroundService2(foregroundService);
    }

    @Override
    public void injectMediaService(MediaService mediaService) {
      injectMediaService2(mediaService);
    }

    @Override
    public void injectMessagingService(MessagingService messagingService) {
      injectMessagingService2(messagingService);
    }

    /**
     * ForegroundService gets the player.service MediaSessionHelper of id 31, while MediaService
     * below gets the media1 MediaSessionHelper of id 32. The two classes share a simple name but
     * are distinct, and id 31 is built on top of id 32.
     */
    private ForegroundService injectForegroundService2(ForegroundService instance) {
      ForegroundService_MembersInjector.injectPmaMediaNotificationManager(instance, singletonCImpl.pmaMediaNotificationManagerProvider.get());
      ForegroundService_MembersInjector.injectMediaSessionHelper(instance, singletonCImpl.provideMediaSessionProvider.get());
      return instance;
    }

    private MediaService injectMediaService2(MediaService instance) {
      MediaService_MembersInjector.injectMediaSessionHelper(instance, singletonCImpl.mediaSessionHelperProvider.get());
      return instance;
    }

    /**
     * MessagingService shares the one CloudMessaging instance with App and with every
     * TopicInteractor and InformUserAboutTopicChangesUseCase.
     */
    private MessagingService injectMessagingService2(MessagingService instance) {
      MessagingService_MembersInjector.injectCloudMessaging(instance, singletonCImpl.provideCloudMessagingProvider.get());
      return instance;
    }
  }

  /**
   * Root component for the process. It holds the three modules and every app-wide provider, offers
   * accessor methods for callers that do not use field injection, and creates the retained and
   * service component builders. Providers are wired in three initialize steps, and each object is
   * built on its first get().
   */
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final PlayerModule playerModule;

    private final MainModule mainModule;

    private final SingletonCImpl singletonCImpl = this;

    Provider<AlarmService> providesAlarmServiceProvider;

    Provider<AppUidProvider> provideUidProvider;

    /**
     * Unscoped and read only to build provideModelProvider. Model users go through that
     * DoubleCheck, so one ModelImpl exists per graph.
     */
    Provider<ModelImpl> modelImplProvider;

    Provider<Model> provideModelProvider;

    Provider<CacheDatabase> provideCacheDatabaseProvider;

    Provider<CloudMessaging> provideCloudMessagingProvider;

    Provider<NowPlayingService> provideNowPlayingServiceProvider;

    /**
     * The app's Player. It is DoubleCheck over routingPlayerClientProvider (id 22), so the first
     * get() builds one RoutingPlayerClient, together with its PlayerImpl, and later calls return
     * it.
     */
    Provider<Player> bindPlayerProvider;

    Provider<SettingsProvider> provideSettingsProvider;

    Provider<StationService> provideStationServiceProvider;

    Provider<MediaSessionHelper> mediaSessionHelperProvider;

    /**
     * Written fully qualified because two MediaSessionHelper classes are in use. This one, from
     * the player.service package, goes to App and ForegroundService; mediaSessionHelperProvider
     * above holds the media1 class used by MediaService.
     */
    Provider<com.calravel.pma.feature.player.service.MediaSessionHelper> provideMediaSessionProvider;

    Provider<AppNavigation> provideAppNavigationProvider;

    Provider<UnderwritingManager> provideUnderwritingManagerProvider;

    Provider<Initialization> initializationProvider;

    Provider<NpService> provideNpServiceProvider;

    Provider<MetricsModel> provideMetricsProvider;

    Provider<ProgramAlarmManager> provideProgramAlarmManagerProvider;

    Provider<StationsCacheService> provideStationsCacheServiceProvider;

    Provider<AppInitializer> provideAppInitializerProvider;

    Provider<HttpClient> provideHttpClientProvider;

    Provider<PbsMvaultApiDependencies> providePbsMvaultApiDependenciesProvider;

    Provider<PbsMvaultApi> providePbsMvaultApiProvider;

    Provider<MvaultImpl> mvaultProvider;

    Provider<PbsPassportManagerImpl> pbsPassportManagerImplProvider;

    Provider<PbsPassportManager> pbsPassportManagerProvider;

    Provider<PersistentStorage> persistentStorageProvider;

    Provider<ChannelConfigProvider> channelConfigProvider;

    Provider<PassportConfig> providePassportConfigProvider;

    Provider<PbsMmApiDependencies> providePbsMmApiDependenciesProvider;

    Provider<SelectedChannelIdMem> selectedChannelIdMemProvider;

    Provider<SelectedChannelIdRepo> selectedChannelIdRepoProvider;

    Provider<StationLayoutsViewStore> stationLayoutViewStoreProvider;

    /**
     * There are two separate PbsSsoApiImpl singletons. This one comes from MainModule (id 52) and
     * feeds MainActivity and the singleton PbsLogoutUseCase; pbsSsoApiImplProvider (id 53) is
     * constructed directly and feeds LoginActivity and the activity-level login and logout use
     * cases.
     */
    Provider<PbsSsoApiImpl> providePbsSsoApiImplNullableProvider;

    Provider<PbsSsoApiImpl> pbsSsoApiImplProvider;

    Provider<PbsUserProfileApiImpl> pbsUserProfileApiImplProvider;

    Provider<PbsUserProfileApi> pbsUserProfileApiProvider;

    Provider<CapabilityChecker> bindCapabilityCheckerProvider;

    Provider<AndroidCapabilityChecker> androidCapabilityCheckerProvider;

    Provider<LivePlayerFactoryTypeGateway> bindPlayerTypeGatewayProvider;

    Provider<LivePlayerFactoryTypeStorage> livePlayerFactoryTypeStorageProvider;

    Provider<LiveManualRefreshNotifier> liveManualRefreshNotifierProvider;

    Provider<PbsLogoutUseCase> providePbsSsoLogoutNullableProvider;

    Provider<Analytics> provideAnalyticsProvider;

    /**
     * There are two RemoteFileStorage singletons, told apart only by field. This one (id 60)
     * serves recording uploads, and remoteFileStorageAccountDeletionProvider (id 43) serves
     * account deletion; each is built with its own GoogleCloudFileStorage.Config.
     */
    Provider<RemoteFileStorage> remoteFileStorageRecordingsUploadProvider;

    Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigMessageRecordingProvider;

    Provider<MessageRecordingGoogleCloudFileStorageConfig> messageRecordingGoogleCloudFileStorageConfigProvider;

    Provider<LoadSegmentUseCase> loadSegmentUseCaseProvider;

    Provider<AppDatabase> provideAppDatabaseProvider;

    Provider<CacheRecordDao> provideCacheRecordDaoProvider;

    /**
     * Shared by RbmApi (id 7) and RbmWebApi (id 4). DoubleCheck builds it once even though two
     * bindings read it.
     */
    Provider<AppConfigDependency> appConfigDependencyProvider;

    Provider<RbmApi> provideRbmApiProvider;

    Provider<RbmWebApi> provideRbmWebApiProvider;

    Provider<RegistrationModelImpl> provideRegistrationModelImplProvider;

    Provider<NetworkComponentConfig> provideNetworkComponentConfigProvider;

    Provider<NetworkComponentApi> provideNetworkComponentApiProvider;

    Provider<PlayerCommandRouterImpl> playerCommandRouterImplProvider;

    Provider<PlayerCommandRouter> playerRouterProvider;

    Provider<RoutingPlayerClient> routingPlayerClientProvider;

    Provider<SendImpressionOnAudioPrerollUseCase> sendImpressionOnAudioPrerollUseCaseProvider;

    Provider<SendVastTrackingEventUseCase> sendVastTrackingEventUseCaseProvider;

    Provider<VastPrerollLoader> vastPrerollLoaderProvider;

    Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider;

    Provider<UriDispatcher.Mapping<?>> mediaUriMapperForAndroidxMedia1Provider;

    Provider<MediaUriDispatcher> mediaUriDispatcher$pmaProvider;

    Provider<PendingIntent> launchActivityPendingIntentProvider;

    Provider<ShareSegmentNavigationHandler> shareSegmentNavigationHandlerProvider;

    Provider<ShareLiveNavigationHandler> shareLiveNavigationHandlerProvider;

    Provider<ShareVideoNavigationHandler> shareVideoNavigationHandlerProvider;

    Provider<AccountDeletionGoogleCloudFileStorageConfig> accountDeletionGoogleCloudFileStorageConfigProvider;

    Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigAccountDeletionProvider;

    Provider<RemoteFileStorage> remoteFileStorageAccountDeletionProvider;

    Provider<AccountDeletionManagerImpl> accountDeletionManagerImplProvider;

    Provider<AccountDeletionManager> accountDeletionManagerProvider;

    /**
     * Stores the modules, then wires the providers in three steps. No get() runs, so until
     * something is requested the graph costs only provider objects.
     */
    SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        MainModule mainModuleParam, PlayerModule playerModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.playerModule = playerModuleParam;
      this.mainModule = mainModuleParam;
      initialize(applicationContextModuleParam, mainModuleParam, playerModuleParam);
      initialize2(applicationContextModuleParam, mainModuleParam, playerModuleParam);
      initialize3(applicationContextModuleParam, mainModuleParam, playerModuleParam);

    }

    /**
     * New on each call, but every GetAuthorizedUserUseCase reads the one PersistentStorage of id
     * 15. AuthorizeUserUseCase and LogoutUseCase also use that storage.
     */
    GetAuthorizedUserUseCase getAuthorizedUserUseCase() {
      return new GetAuthorizedUserUseCase(persistentStorageProvider.get());
    }

    /**
     * Not cached here: each call asks AppModule for FirebaseMessaging. It is called only while
     * building CloudMessaging (id 19), which its DoubleCheck limits to one run.
     */
    FirebaseMessaging firebaseMessaging() {
      return AppModule.INSTANCE.provideFirebaseMessaging(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Takes twelve arguments: the Context, ten cached singletons, and vastPrerollLoaderProvider
     * passed as a provider. That provider is unscoped, so each get() PlayerImpl makes builds a new
     * VastPrerollLoader. playerImpl() is called only from localPlayerClient(), which in turn is
     * called only from case 22 behind bindPlayerProvider, so one PlayerImpl exists per graph.
     */
    PlayerImpl playerImpl() {
      return new PlayerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideUidProvider.get(), provideStationsCacheServiceProvider.get(), provideNowPlayingServiceProvider.get(), provideNpServiceProvider.get(), provideModelProvider.get(), provideUnderwritingManagerProvider.get(), provideMetricsProvider.get(), provideSettingsProvider.get(), sendImpressionOnAudioPrerollUseCaseProvider.get(), sendVastTrackingEventUseCaseProvider.get(), vastPrerollLoaderProvider);
    }

    LocalPlayerClient localPlayerClient() {
      return new LocalPlayerClient(playerImpl());
    }

    /**
     * Needs only the Context. RoutingPlayerClient holds it next to the LocalPlayerClient and the
     * singleton PlayerCommandRouter.
     */
    ServicePlayerClient servicePlayerClient() {
      return new ServicePlayerClient(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Maps each share request class to its handler for AppNavigation. ImmutableMap.of with three
     * pairs throws IllegalArgumentException if two keys are equal. It is called only by case 37,
     * and the handlers come from cached providers.
     */
    Map<Class<? extends NavigationRequest>, NavigationHandler<?>> mapOfClassOfAndNavigationHandlerOf(
        ) {
      return ImmutableMap.<Class<? extends NavigationRequest>, NavigationHandler<?>>of(ShareSegmentNavigationRequest.class, shareSegmentNavigationHandlerProvider.get(), ShareLiveNavigationRequest.class, shareLiveNavigationHandlerProvider.get(), ShareVideoNavigationRequest.class, shareVideoNavigationHandlerProvider.get());
    }

    AccountCheckDeletionStillProcessingUseCase accountCheckDeletionStillProcessingUseCase(
        ) {
      return new AccountCheckDeletionStillProcessingUseCase(accountDeletionManagerProvider.get());
    }

    /**
     * Made new and handed to Initialization (id 41). Building it obtains the singleton
     * AccountDeletionManager, so the first Initialization also builds ModelImpl, the account
     * deletion RemoteFileStorage and that storage's config.
     */
    OnApplicationLaunchHook onApplicationLaunchHook() {
      return new OnApplicationLaunchHook(accountCheckDeletionStillProcessingUseCase());
    }

    /**
     * Copies the module's set into an ImmutableSet, which drops duplicate hooks and throws
     * NullPointerException on a null element. AppInitializer (id 46) receives the copy.
     */
    Set<StartupHook<App>> setOfStartupHookOfApp() {
      return ImmutableSet.<StartupHook<App>>copyOf(AppModule_ProvideStartupHookSetFactory.provideStartupHookSet());
    }

    PbsMmConfig pbsMmConfig() {
      return PbsMmModule_Companion_ProvidePbsMmConfigFactory.providePbsMmConfig(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Returns a new PbsMmApi on each call, over the cached PbsMmApiDependencies (id 48), which in
     * turn reads PassportConfig (id 49).
     */
    PbsMmApi pbsMmApi() {
      return PbsMmApiModule_ProvidePbsMmCoroutineApiFactory.providePbsMmCoroutineApi(providePbsMmApiDependenciesProvider.get());
    }

    PbsMmRuntimeDependencies pbsMmRuntimeDependencies() {
      return PbsMmModule_Companion_ProvidePbsMmRuntimeConfigFactory.providePbsMmRuntimeConfig(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), pbsPassportManagerProvider.get(), provideUidProvider.get());
    }

    /**
     * Assembles config, API and runtime dependencies, each rebuilt on every call. Both pbsMm() and
     * ShowInteractor creation go through here, so each gets new objects around the singleton
     * passport manager, uid provider and PbsMmApiDependencies.
     */
    PbsMmDependencies pbsMmDependencies() {
      return PbsMmModule_Companion_ProvidePbsMmDependenciesFactory.providePbsMmDependencies(pbsMmConfig(), pbsMmApi(), pbsMmRuntimeDependencies());
    }

    /**
     * Rebuilt from the Context on each call, so ids 52, 53 and 54 each receive their own
     * PbsAuthFeatureConfiguration object.
     */
    PbsAuthFeatureConfiguration pbsAuthFeatureConfiguration() {
      return PbsAuthCfgProvider_ProvidePbsAuthConfFactory.providePbsAuthConf(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * repo(), interactorImpl() and topicRepoImpl() all return new wrappers on each call around
     * cached singletons: settings, RbmApi, the uid provider and AppDatabase.
     */
    Repo repo() {
      return new Repo(provideSettingsProvider.get());
    }

    InteractorImpl interactorImpl() {
      return new InteractorImpl(provideSettingsProvider.get(), provideRbmApiProvider.get(), provideUidProvider.get());
    }

    TopicRepoImpl topicRepoImpl() {
      return new TopicRepoImpl(provideAppDatabaseProvider.get());
    }

    /**
     * Wires ids 0 to 23 except 22; the three initialize methods together cover ids 0 to 62. An
     * alias must follow the provider it wraps, since DoubleCheck.provider throws
     * NullPointerException on a null delegate. Fields that are only read inside get() can be set
     * in any order.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final MainModule mainModuleParam, final PlayerModule playerModuleParam) {
      this.providesAlarmServiceProvider = DoubleCheck.provider(new SwitchingProvider<AlarmService>(singletonCImpl, 0));
      this.provideUidProvider = DoubleCheck.provider(new SwitchingProvider<AppUidProvider>(singletonCImpl, 1));
      this.appConfigDependencyProvider = DoubleCheck.provider(new SwitchingProvider<AppConfigDependency>(singletonCImpl, 5));
      this.provideRbmApiProvider = DoubleCheck.provider(new SwitchingProvider<RbmApi>(singletonCImpl, 7));
      this.provideSettingsProvider = DoubleCheck.provider(new SwitchingProvider<SettingsProvider>(singletonCImpl, 8));
      this.provideRegistrationModelImplProvider = DoubleCheck.provider(new SwitchingProvider<RegistrationModelImpl>(singletonCImpl, 6));
      this.provideRbmWebApiProvider = DoubleCheck.provider(new SwitchingProvider<RbmWebApi>(singletonCImpl, 4));
      this.provideStationServiceProvider = DoubleCheck.provider(new SwitchingProvider<StationService>(singletonCImpl, 3));
      this.provideCacheDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<CacheDatabase>(singletonCImpl, 10));
      this.provideCacheRecordDaoProvider = DoubleCheck.provider(new SwitchingProvider<CacheRecordDao>(singletonCImpl, 9));
      this.providePbsMvaultApiDependenciesProvider = DoubleCheck.provider(new SwitchingProvider<PbsMvaultApiDependencies>(singletonCImpl, 14));
      this.providePbsMvaultApiProvider = DoubleCheck.provider(new SwitchingProvider<PbsMvaultApi>(singletonCImpl, 13));
      this.mvaultProvider = DoubleCheck.provider(new SwitchingProvider<MvaultImpl>(singletonCImpl, 12));
      // PbsPassportManager is bound to PbsPassportManagerImpl. The unscoped impl provider (id 11)
      // is set first and then wrapped, so every PbsPassportManager user shares one impl.
      this.pbsPassportManagerImplProvider = new SwitchingProvider<PbsPassportManagerImpl>(singletonCImpl, 11);
      this.pbsPassportManagerProvider = DoubleCheck.provider((Provider) pbsPassportManagerImplProvider);
      this.persistentStorageProvider = DoubleCheck.provider(new SwitchingProvider<PersistentStorage>(singletonCImpl, 15));
      this.provideNetworkComponentConfigProvider = DoubleCheck.provider(new SwitchingProvider<NetworkComponentConfig>(singletonCImpl, 18));
      this.provideNetworkComponentApiProvider = DoubleCheck.provider(new SwitchingProvider<NetworkComponentApi>(singletonCImpl, 17));
      this.provideHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<HttpClient>(singletonCImpl, 16));
      // Same alias pattern for Model over ModelImpl (id 2). The wrapped provider must exist before
      // DoubleCheck.provider receives it.
      this.modelImplProvider = new SwitchingProvider<ModelImpl>(singletonCImpl, 2);
      this.provideModelProvider = DoubleCheck.provider((Provider) modelImplProvider);
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 20));
      this.provideCloudMessagingProvider = DoubleCheck.provider(new SwitchingProvider<CloudMessaging>(singletonCImpl, 19));
      this.provideNowPlayingServiceProvider = DoubleCheck.provider(new SwitchingProvider<NowPlayingService>(singletonCImpl, 21));
      this.provideStationsCacheServiceProvider = DoubleCheck.provider(new SwitchingProvider<StationsCacheService>(singletonCImpl, 23));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam,
        final MainModule mainModuleParam, final PlayerModule playerModuleParam) {
      // Wires ids 22, 24 to 40 and 42 to 44. routingPlayerClientProvider needs
      // playerRouterProvider and the PlayerImpl inputs only when its get() runs, not when it is
      // assigned.
      this.provideNpServiceProvider = DoubleCheck.provider(new SwitchingProvider<NpService>(singletonCImpl, 24));
      this.provideUnderwritingManagerProvider = DoubleCheck.provider(new SwitchingProvider<UnderwritingManager>(singletonCImpl, 25));
      this.provideMetricsProvider = DoubleCheck.provider(new SwitchingProvider<MetricsModel>(singletonCImpl, 26));
      this.sendImpressionOnAudioPrerollUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<SendImpressionOnAudioPrerollUseCase>(singletonCImpl, 27));
      this.sendVastTrackingEventUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<SendVastTrackingEventUseCase>(singletonCImpl, 28));
      // Unscoped: PlayerImpl receives this provider itself, and each get() it makes builds a new
      // VastPrerollLoader over the singleton HttpClient.
      this.vastPrerollLoaderProvider = new SwitchingProvider<VastPrerollLoader>(singletonCImpl, 29);
      this.playerCommandRouterImplProvider = new SwitchingProvider<PlayerCommandRouterImpl>(singletonCImpl, 30);
      this.playerRouterProvider = DoubleCheck.provider((Provider) playerCommandRouterImplProvider);
      this.routingPlayerClientProvider = new SwitchingProvider<RoutingPlayerClient>(singletonCImpl, 22);
      this.bindPlayerProvider = DoubleCheck.provider((Provider) routingPlayerClientProvider);
      this.pmaMediaNotificationManagerProvider = DoubleCheck.provider(new SwitchingProvider<PmaMediaNotificationManager>(singletonCImpl, 33));
      this.mediaUriMapperForAndroidxMedia1Provider = DoubleCheck.provider(new SwitchingProvider<UriDispatcher.Mapping<?>>(singletonCImpl, 35));
      this.mediaUriDispatcher$pmaProvider = DoubleCheck.provider(new SwitchingProvider<MediaUriDispatcher>(singletonCImpl, 34));
      this.launchActivityPendingIntentProvider = DoubleCheck.provider(new SwitchingProvider<PendingIntent>(singletonCImpl, 36));
      this.mediaSessionHelperProvider = DoubleCheck.provider(new SwitchingProvider<MediaSessionHelper>(singletonCImpl, 32));
      this.provideMediaSessionProvider = DoubleCheck.provider(new SwitchingProvider<com.calravel.pma.feature.player.service.MediaSessionHelper>(singletonCImpl, 31));
      this.shareSegmentNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ShareSegmentNavigationHandler>(singletonCImpl, 38));
      this.shareLiveNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ShareLiveNavigationHandler>(singletonCImpl, 39));
      this.shareVideoNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ShareVideoNavigationHandler>(singletonCImpl, 40));
      this.provideAppNavigationProvider = DoubleCheck.provider(new SwitchingProvider<AppNavigation>(singletonCImpl, 37));
      // The account deletion config (id 44) is set before its GoogleCloudFileStorage.Config alias
      // wraps it. The RemoteFileStorage (id 43) and the manager (id 42) read it later, at get()
      // time.
      this.accountDeletionGoogleCloudFileStorageConfigProvider = new SwitchingProvider<AccountDeletionGoogleCloudFileStorageConfig>(singletonCImpl, 44);
      this.googleCloudFileStorageConfigAccountDeletionProvider = DoubleCheck.provider((Provider) accountDeletionGoogleCloudFileStorageConfigProvider);
      this.remoteFileStorageAccountDeletionProvider = DoubleCheck.provider(new SwitchingProvider<RemoteFileStorage>(singletonCImpl, 43));
      this.accountDeletionManagerImplProvider = new SwitchingProvider<AccountDeletionManagerImpl>(singletonCImpl, 42);
      this.accountDeletionManagerProvider = DoubleCheck.provider((Provider) accountDeletionManagerImplProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize3(final ApplicationContextModule applicationContextModuleParam,
        final MainModule mainModuleParam, final PlayerModule playerModuleParam) {
      // Wires id 41 and ids 45 to 62, mostly MainModule, passport, authentication and recording
      // upload bindings.
      this.initializationProvider = DoubleCheck.provider(new SwitchingProvider<Initialization>(singletonCImpl, 41));
      this.provideProgramAlarmManagerProvider = DoubleCheck.provider(new SwitchingProvider<ProgramAlarmManager>(singletonCImpl, 45));
      this.provideAppInitializerProvider = DoubleCheck.provider(new SwitchingProvider<AppInitializer>(singletonCImpl, 46));
      this.channelConfigProvider = DoubleCheck.provider(new SwitchingProvider<ChannelConfigProvider>(singletonCImpl, 47));
      this.providePassportConfigProvider = DoubleCheck.provider(new SwitchingProvider<PassportConfig>(singletonCImpl, 49));
      this.providePbsMmApiDependenciesProvider = DoubleCheck.provider(new SwitchingProvider<PbsMmApiDependencies>(singletonCImpl, 48));
      this.selectedChannelIdMemProvider = new SwitchingProvider<SelectedChannelIdMem>(singletonCImpl, 50);
      // SelectedChannelIdRepo is one SelectedChannelIdMem (id 50). Four ViewModels share it, and
      // injectChannelSelectionState() returns it.
      this.selectedChannelIdRepoProvider = DoubleCheck.provider((Provider) selectedChannelIdMemProvider);
      this.stationLayoutViewStoreProvider = DoubleCheck.provider(new SwitchingProvider<StationLayoutsViewStore>(singletonCImpl, 51));
      this.providePbsSsoApiImplNullableProvider = DoubleCheck.provider(new SwitchingProvider<PbsSsoApiImpl>(singletonCImpl, 52));
      this.pbsSsoApiImplProvider = DoubleCheck.provider(new SwitchingProvider<PbsSsoApiImpl>(singletonCImpl, 53));
      this.pbsUserProfileApiImplProvider = new SwitchingProvider<PbsUserProfileApiImpl>(singletonCImpl, 54);
      this.pbsUserProfileApiProvider = DoubleCheck.provider((Provider) pbsUserProfileApiImplProvider);
      this.androidCapabilityCheckerProvider = new SwitchingProvider<AndroidCapabilityChecker>(singletonCImpl, 55);
      this.bindCapabilityCheckerProvider = DoubleCheck.provider((Provider) androidCapabilityCheckerProvider);
      this.livePlayerFactoryTypeStorageProvider = new SwitchingProvider<LivePlayerFactoryTypeStorage>(singletonCImpl, 56);
      this.bindPlayerTypeGatewayProvider = DoubleCheck.provider((Provider) livePlayerFactoryTypeStorageProvider);
      this.liveManualRefreshNotifierProvider = DoubleCheck.provider(new SwitchingProvider<LiveManualRefreshNotifier>(singletonCImpl, 57));
      this.providePbsSsoLogoutNullableProvider = DoubleCheck.provider(new SwitchingProvider<PbsLogoutUseCase>(singletonCImpl, 58));
      this.provideAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<Analytics>(singletonCImpl, 59));
      this.messageRecordingGoogleCloudFileStorageConfigProvider = new SwitchingProvider<MessageRecordingGoogleCloudFileStorageConfig>(singletonCImpl, 61);
      this.googleCloudFileStorageConfigMessageRecordingProvider = DoubleCheck.provider((Provider) messageRecordingGoogleCloudFileStorageConfigProvider);
      this.remoteFileStorageRecordingsUploadProvider = DoubleCheck.provider(new SwitchingProvider<RemoteFileStorage>(singletonCImpl, 60));
      this.loadSegmentUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<LoadSegmentUseCase>(singletonCImpl, 62));
    }

    @Override
    public void injectApp(App app) {
      injectApp2(app);
    }

    /**
     * The accessors below return cached singletons. Calling one may be the first get() for that
     * binding and so construct the object along with its dependencies.
     */
    @Override
    public AppUidProvider appUidProvider() {
      return provideUidProvider.get();
    }

    @Override
    public PbsPassportManager pbsPassportManager() {
      return pbsPassportManagerProvider.get();
    }

    @Override
    public MvaultImpl pbsMvault() {
      return mvaultProvider.get();
    }

    /**
     * configurationProvider(), getChannelConfigProvider() and getConfigurationRepo() all return
     * the same ChannelConfigProvider of id 47.
     */
    @Override
    public ChannelConfigProvider configurationProvider() {
      return channelConfigProvider.get();
    }

    @Override
    public RbmApi rbmApi() {
      return provideRbmApiProvider.get();
    }

    @Override
    public SettingsProvider settingsProvider() {
      return provideSettingsProvider.get();
    }

    @Override
    public StationService stationService() {
      return provideStationServiceProvider.get();
    }

    /**
     * Unlike the accessors around it, this builds new FeedsDependencies from the Context on every
     * call.
     */
    @Override
    public FeedsDependencies feedsDependencies() {
      return ManualWiringModule_ProvideFeedsDependenciesFactory.provideFeedsDependencies(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Rebuilds PbsMmDependencies and returns a new PbsMm on every call.
     */
    @Override
    public PbsMm pbsMm() {
      return PbsMmModule_Companion_ProvidePbsMmFactory.providePbsMm(pbsMmDependencies());
    }

    @Override
    public void injectStartupReceiver(StartupReceiver startupReceiver) {
      injectStartupReceiver2(startupReceiver);
    }

    /**
     * Returns the shared SelectedChannelIdRepo, the one SelectedChannelIdMem of id 50; the method
     * performs no injection.
     */
    @Override
    public SelectedChannelIdRepo injectChannelSelectionState() {
      return selectedChannelIdRepoProvider.get();
    }

    @Override
    public SendVastTrackingEventUseCase sendVastTrackingEventUseCase() {
      return sendVastTrackingEventUseCaseProvider.get();
    }

    @Override
    public StationLayoutsViewStore stationLayoutViewStore() {
      return stationLayoutViewStoreProvider.get();
    }

    @Override
    public ChannelConfigProvider getChannelConfigProvider() {
      return channelConfigProvider.get();
    }

    @Override
    public ChannelConfigProvider getConfigurationRepo() {
      return channelConfigProvider.get();
    }

    /**
     * Returns an empty set, so this component contributes no value to that option.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Returns a new builder on each call. Every retained or service component made from it points
     * back to this same singleton.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Sets eighteen App fields in order. For most of these singletons this is the first get(), so
     * App injection builds much of the graph. For example, bindPlayerProvider.get() builds
     * RoutingPlayerClient and so PlayerImpl, and initializationProvider.get() builds the account
     * deletion chain. Objects already made earlier in this method, such as the Model, are reused.
     */
    private App injectApp2(App instance) {
      App_MembersInjector.injectAlarmService(instance, providesAlarmServiceProvider.get());
      App_MembersInjector.injectAppUidProvider(instance, provideUidProvider.get());
      App_MembersInjector.injectMModel(instance, provideModelProvider.get());
      App_MembersInjector.injectMCacheDb(instance, provideCacheDatabaseProvider.get());
      App_MembersInjector.injectCloudMessaging(instance, provideCloudMessagingProvider.get());
      App_MembersInjector.injectNowPlaying(instance, provideNowPlayingServiceProvider.get());
      App_MembersInjector.injectPlayer(instance, bindPlayerProvider.get());
      App_MembersInjector.injectSettingsProvider(instance, provideSettingsProvider.get());
      App_MembersInjector.injectStationService(instance, provideStationServiceProvider.get());
      App_MembersInjector.injectMediaSessionHelper(instance, provideMediaSessionProvider.get());
      App_MembersInjector.injectNavigation(instance, provideAppNavigationProvider.get());
      App_MembersInjector.injectUnderwritingManager(instance, provideUnderwritingManagerProvider.get());
      App_MembersInjector.injectInitialization(instance, initializationProvider.get());
      App_MembersInjector.injectNpService(instance, provideNpServiceProvider.get());
      App_MembersInjector.injectMMetric(instance, provideMetricsProvider.get());
      App_MembersInjector.injectMProgramAlarmManager(instance, provideProgramAlarmManagerProvider.get());
      App_MembersInjector.injectStationCacheService(instance, provideStationsCacheServiceProvider.get());
      App_MembersInjector.injectAppInitializer(instance, provideAppInitializerProvider.get());
      return instance;
    }

    /**
     * Injected from the singleton component, so StartupReceiver gets the same AlarmService as App
     * and the activities, plus the singleton ProgramAlarmManager of id 45.
     */
    private StartupReceiver injectStartupReceiver2(StartupReceiver instance) {
      StartupReceiver_MembersInjector.injectAlarmService(instance, providesAlarmServiceProvider.get());
      StartupReceiver_MembersInjector.injectProgramAlarmManager(instance, provideProgramAlarmManagerProvider.get());
      return instance;
    }

    /**
     * Dispatches ids 0 to 62 for the singleton graph. Each case reads its inputs through the
     * component's providers when it runs, so one case can trigger the construction of others.
     * Because those providers are cached, a shared input such as SettingsProvider is built only
     * once.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.calravel.pma.feature.alarm.data.AlarmService 
          return (T) AlarmModule_ProvidesAlarmServiceFactory.providesAlarmService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.calravel.pma.common.uid.AppUidProvider 
          return (T) AppModule_ProvideUidProviderFactory.provideUidProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Model's first get() resolves a chain. StationService (3) needs RbmWebApi (4), which
          // needs AppConfigDependency (5) and RegistrationModelImpl (6); that in turn needs RbmApi
          // (7, again from 5) and settings (8). Each step is cached, so AppConfigDependency is
          // built once although two bindings read it.
          case 2: // com.calravel.model.impl.ModelImpl 
          return (T) new ModelImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.provideRbmWebApiProvider.get(), singletonCImpl.provideRbmApiProvider.get(), singletonCImpl.provideRegistrationModelImplProvider.get(), singletonCImpl.provideCacheRecordDaoProvider.get(), singletonCImpl.pbsPassportManagerProvider.get(), singletonCImpl.provideSettingsProvider.get(), singletonCImpl.getAuthorizedUserUseCase(), singletonCImpl.provideHttpClientProvider.get());

          // StationService and RbmWebApi are cached singletons, so ModelImpl, CloudMessaging,
          // Initialization and the media URI mapping all share this StationService.
          case 3: // com.calravel.pma.StationService 
          return (T) AppModule_ProvideStationServiceFactory.provideStationService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideRbmWebApiProvider.get(), singletonCImpl.provideSettingsProvider.get());

          case 4: // com.calravel.rbm.api.RbmWebApi 
          return (T) AppModule_ProvideRbmWebApiFactory.provideRbmWebApi(singletonCImpl.appConfigDependencyProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideRegistrationModelImplProvider.get());

          case 5: // com.calravel.AppConfigDependency 
          return (T) AppModule_AppConfigDependencyFactory.appConfigDependency(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // com.calravel.pma.feature.registration.entity.RegistrationModelImpl 
          return (T) AppModule_ProvideRegistrationModelImplFactory.provideRegistrationModelImpl(singletonCImpl.provideRbmApiProvider.get(), singletonCImpl.provideSettingsProvider.get());

          case 7: // com.calravel.rbm.RbmApi 
          return (T) AppModule_ProvideRbmApiFactory.provideRbmApi(singletonCImpl.appConfigDependencyProvider.get());

          case 8: // com.calravel.configuration.SettingsProvider 
          return (T) AppModule_ProvideSettingsProviderFactory.provideSettingsProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // CacheRecordDao comes from the cached CacheDatabase (id 10), the same database that App
          // receives as its cache field.
          case 9: // com.calravel.pra.app.cache.CacheRecordDao 
          return (T) AppModule_ProvideCacheRecordDaoFactory.provideCacheRecordDao(singletonCImpl.provideCacheDatabaseProvider.get());

          case 10: // com.calravel.pra.app.cache.CacheDatabase 
          return (T) AppModule_ProvideCacheDatabaseFactory.provideCacheDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // PbsPassportManagerImpl needs MvaultImpl (12), which needs PbsMvaultApi (13), which
          // needs PbsMvaultApiDependencies (14) built from the Context. All three are cached, so
          // the use cases that also take MvaultImpl share this instance.
          case 11: // com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl 
          return (T) new PbsPassportManagerImpl(singletonCImpl.mvaultProvider.get(), singletonCImpl.provideSettingsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // com.calravel.pma.feature.pbs.passport.data.MvaultImpl 
          return (T) PbsManagerModule_MvaultFactory.mvault(singletonCImpl.providePbsMvaultApiProvider.get());

          case 13: // com.calravel.pma.common.pbsmvaultapi.api.PbsMvaultApi 
          return (T) PbsMvaultApiModule_ProvidePbsMvaultApiFactory.providePbsMvaultApi(singletonCImpl.providePbsMvaultApiDependenciesProvider.get());

          case 14: // com.calravel.pma.common.pbsmvaultapi.app.di.PbsMvaultApiDependencies 
          return (T) PbsMvaultApiModule_ProvidePbsMvaultApiDependenciesFactory.providePbsMvaultApiDependencies(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // com.calravel.pma.feature.authpaidmembershippro.gw.PersistentStorage 
          return (T) FeatureAuthPaidMembershipProModule_PersistentStorageFactory.persistentStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Singleton HttpClient: NetworkComponentApi (17) is built from NetworkComponentConfig
          // (18) and the Context, and is then asked for the client. ModelImpl,
          // SendVastTrackingEventUseCase, VastPrerollLoader and PbsUserProfileApiImpl share it.
          case 16: // com.calravel.pma.common.http.api.HttpClient 
          return (T) NetworkModule_ProvideHttpClientFactory.provideHttpClient(singletonCImpl.provideNetworkComponentApiProvider.get());

          case 17: // com.calravel.pma.core.network.api.NetworkComponentApi 
          return (T) NetworkModule_ProvideNetworkComponentApiFactory.provideNetworkComponentApi(singletonCImpl.provideNetworkComponentConfigProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 18: // com.calravel.pma.core.network.api.NetworkComponentConfig 
          return (T) NetworkModule_ProvideNetworkComponentConfigFactory.provideNetworkComponentConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Combines a FirebaseMessaging from AppModule with the cached AppDatabase,
          // StationService and passport manager. Building this case therefore also builds those
          // singletons if nothing has built them yet.
          case 19: // com.calravel.messaging.CloudMessaging 
          return (T) AppModule_ProvideCloudMessagingFactory.provideCloudMessaging(singletonCImpl.firebaseMessaging(), singletonCImpl.provideAppDatabaseProvider.get(), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.pbsPassportManagerProvider.get());

          case 20: // com.calravel.pma.app.pma.app.db.AppDatabase 
          return (T) AppModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.calravel.pma.feature.nowplaying.entity.NowPlayingService 
          return (T) AppModule_ProvideNowPlayingServiceFactory.provideNowPlayingService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // RoutingPlayerClient gets a LocalPlayerClient wrapping a new PlayerImpl, a
          // ServicePlayerClient and the singleton command router (id 30). This case runs at most
          // once because bindPlayerProvider caches its result, and that keeps PlayerImpl single.
          case 22: // com.calravel.pma.feature.player.gw.RoutingPlayerClient 
          return (T) new RoutingPlayerClient(singletonCImpl.localPlayerClient(), singletonCImpl.servicePlayerClient(), singletonCImpl.playerRouterProvider.get());

          case 23: // com.calravel.service.StationsCacheService 
          return (T) AppModule_ProvideStationsCacheServiceFactory.provideStationsCacheService(singletonCImpl.provideSettingsProvider.get());

          case 24: // com.calravel.pma.feature.nowplaying.data.NpService 
          return (T) AppModule_ProvideNpServiceFactory.provideNpService();

          case 25: // com.calravel.component.UnderwritingManager 
          return (T) AppModule_ProvideUnderwritingManagerFactory.provideUnderwritingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 26: // com.calravel.model.MetricsModel 
          return (T) AppModule_ProvideMetricsFactory.provideMetrics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 27: // com.calravel.pma.feature.player.logic.SendImpressionOnAudioPrerollUseCase 
          return (T) new SendImpressionOnAudioPrerollUseCase(singletonCImpl.provideMetricsProvider.get());

          case 28: // com.calravel.pma.feature.player.logic.SendVastTrackingEventUseCase 
          return (T) new SendVastTrackingEventUseCase(singletonCImpl.provideHttpClientProvider.get());

          case 29: // com.calravel.pma.feature.vastpreroll.VastPrerollLoader 
          return (T) VastPrerollModule_Companion_VastPrerollLoaderFactory.vastPrerollLoader(singletonCImpl.provideHttpClientProvider.get());

          case 30: // com.calravel.pma.feature.player.gw.PlayerCommandRouterImpl 
          return (T) new PlayerCommandRouterImpl();

          // Built from the Context and the media1 MediaSessionHelper (id 32). Asking for it first
          // therefore forces the player, the notification manager, the URI dispatcher and the
          // launch PendingIntent into existence.
          case 31: // com.calravel.pma.feature.player.service.MediaSessionHelper 
          return (T) MediaSessionAndroidxMedia1Module_ProvideMediaSessionFactory.provideMediaSession(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.mediaSessionHelperProvider.get());

          // Takes the shared player, the singleton notification manager (33), the URI dispatcher
          // (34) and the launch PendingIntent (36), all cached, together with the Context.
          case 32: // com.calravel.pma.feature.player.service.media1.MediaSessionHelper 
          return (T) new MediaSessionHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindPlayerProvider.get(), singletonCImpl.pmaMediaNotificationManagerProvider.get(), singletonCImpl.mediaUriDispatcher$pmaProvider.get(), singletonCImpl.launchActivityPendingIntentProvider.get());

          case 33: // com.calravel.pma.feature.player.view.PmaMediaNotificationManager 
          return (T) new PmaMediaNotificationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Uses the PlayerModule held by the component, which is the Builder's default unless a
          // caller supplied one. Its mapping (id 35) needs RbmWebApi and StationService.
          case 34: // com.calravel.pma.feature.player.service.common.MediaUriDispatcher 
          return (T) PlayerModule_MediaUriDispatcher$pmaFactory.mediaUriDispatcher$pma(singletonCImpl.playerModule, singletonCImpl.mediaUriMapperForAndroidxMedia1Provider.get());

          case 35: // com.calravel.pma.feature.player.service.dispatcher.UriDispatcher.Mapping<?> 
          return (T) PlayerModule_MediaUriMapperForAndroidxMedia1Factory.mediaUriMapperForAndroidxMedia1(singletonCImpl.playerModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideRbmWebApiProvider.get(), singletonCImpl.provideStationServiceProvider.get());

          case 36: // android.app.PendingIntent 
          return (T) PlayerModule_LaunchActivityPendingIntentFactory.launchActivityPendingIntent(singletonCImpl.playerModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Receives the three-entry handler map. Its handlers (ids 38 to 40) are cached
          // singletons, so AppNavigation and the map share them.
          case 37: // com.calravel.pma.core.navigation.AppNavigation 
          return (T) AppModule_ProvideAppNavigationFactory.provideAppNavigation(singletonCImpl.mapOfClassOfAndNavigationHandlerOf());

          case 38: // com.calravel.pma.feature.share.view.ShareSegmentNavigationHandler 
          return (T) new ShareSegmentNavigationHandler();

          case 39: // com.calravel.pma.feature.share.view.ShareLiveNavigationHandler 
          return (T) ShareLiveNavigationHandler_Factory.newInstance();

          case 40: // com.calravel.pma.feature.share.view.ShareVideoNavigationHandler 
          return (T) ShareVideoNavigationHandler_Factory.newInstance();

          // Initialization takes the shared StationService and a new OnApplicationLaunchHook. App
          // injection reaches this case, so the account deletion chain is built during App
          // startup.
          case 41: // com.calravel.pra.initialization.Initialization 
          return (T) new Initialization(singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.onApplicationLaunchHook());

          // Needs the singleton Model, the account deletion RemoteFileStorage (43), settings,
          // RbmApi and the Context. It is bound as AccountDeletionManager through the DoubleCheck
          // alias.
          case 42: // com.calravel.pma.feature.main.gateway.AccountDeletionManagerImpl 
          return (T) new AccountDeletionManagerImpl(singletonCImpl.provideModelProvider.get(), singletonCImpl.remoteFileStorageAccountDeletionProvider.get(), singletonCImpl.provideSettingsProvider.get(), singletonCImpl.provideRbmApiProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Built by MainModule with the account deletion config (id 44) behind its
          // GoogleCloudFileStorage.Config alias. The recordings storage (id 60) follows the same
          // pattern with its own config.
          case 43: // com.calravel.pma.core.remotefilestorage.RemoteFileStorage 
          return (T) MainModule_RemoteFileStorageAccountDeletionFactory.remoteFileStorageAccountDeletion(singletonCImpl.mainModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.googleCloudFileStorageConfigAccountDeletionProvider.get());

          case 44: // com.calravel.pma.feature.main.data.AccountDeletionGoogleCloudFileStorageConfig 
          return (T) new AccountDeletionGoogleCloudFileStorageConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 45: // com.calravel.pma.feature.pbs.tvss.ui.alarm.ProgramAlarmManager 
          return (T) AppModule_ProvideProgramAlarmManagerFactory.provideProgramAlarmManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Receives the immutable copy of AppModule's startup hook set from
          // setOfStartupHookOfApp().
          case 46: // com.calravel.pma.core.assembly.AppInitializer 
          return (T) AppModule_ProvideAppInitializerFactory.provideAppInitializer(singletonCImpl.setOfStartupHookOfApp());

          // Ids 43, 47, 51, 52, 58 and 60 are the bindings that call into MainModule, so they
          // depend on which MainModule instance the Builder received.
          case 47: // com.calravel.pma.core.channelconfig.api.ChannelConfigProvider 
          return (T) MainModule_ChannelConfigProviderFactory.channelConfigProvider(singletonCImpl.mainModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Built from the Context and the cached PassportConfig (id 49). Each pbsMmApi() call
          // reuses this one dependencies object.
          case 48: // com.calravel.pma.common.pbsmmapi.app.di.PbsMmApiDependencies 
          return (T) PbsMmApiModule_ProvidePbsMmApiDependenciesFactory.providePbsMmApiDependencies(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePassportConfigProvider.get());

          case 49: // com.calravel.pma.feature.pbs.mm.logic.PassportConfig 
          return (T) PbsPassportModule_Companion_ProvidePassportConfigFactory.providePassportConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 50: // com.calravel.pma.feature.main.data.SelectedChannelIdMem 
          return (T) new SelectedChannelIdMem();

          case 51: // com.calravel.pma.feature.main.pres.StationLayoutsViewStore 
          return (T) MainModule_StationLayoutViewStoreFactory.stationLayoutViewStore(singletonCImpl.mainModule);

          // Built by MainModule from the Context, a new PbsAuthFeatureConfiguration and the IO
          // dispatcher. This PbsSsoApiImpl goes to MainActivity and to the PbsLogoutUseCase of id
          // 58.
          case 52: // com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl 
          return (T) singletonCImpl.mainModule.providePbsSsoApiImplNullable(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.pbsAuthFeatureConfiguration(), CoroutineDispatchersModule_ProvideIoDispatcherFactory.provideIoDispatcher());

          // Takes the same kinds of input as case 52 but is constructed directly, without
          // MainModule, which makes it a second singleton of the same class.
          case 53: // com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl 
          return (T) new PbsSsoApiImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.pbsAuthFeatureConfiguration(), CoroutineDispatchersModule_ProvideIoDispatcherFactory.provideIoDispatcher());

          case 54: // com.calravel.pma.feature.pbs.auth.data.PbsUserProfileApiImpl 
          return (T) new PbsUserProfileApiImpl(singletonCImpl.pbsAuthFeatureConfiguration(), singletonCImpl.provideHttpClientProvider.get());

          case 55: // com.calravel.pma.core.permissions.data.AndroidCapabilityChecker 
          return (T) new AndroidCapabilityChecker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 56: // com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage 
          return (T) new LivePlayerFactoryTypeStorage();

          case 57: // com.calravel.pma.feature.main.pres.LiveManualRefreshNotifier 
          return (T) new LiveManualRefreshNotifier();

          // Wraps the cached id 52 PbsSsoApiImpl through MainModule. CheckPassportEveryDayUseCase
          // receives this PbsLogoutUseCase.
          case 58: // com.calravel.pma.feature.pbs.auth.logic.PbsLogoutUseCase 
          return (T) singletonCImpl.mainModule.providePbsSsoLogoutNullable(singletonCImpl.providePbsSsoApiImplNullableProvider.get());

          // Built from the singleton MetricsModel (id 26), so analytics events and the metrics
          // that BaseActivity and PlayerImpl receive go through one MetricsModel object.
          case 59: // com.calravel.pra.metrics.google.Analytics 
          return (T) AppModule_ProvideAnalyticsFactory.provideAnalytics(singletonCImpl.provideMetricsProvider.get());

          // Recordings upload storage, built by MainModule with the message recording config of id
          // 61. UploadRecordUseCase is its reader.
          case 60: // com.calravel.pma.core.remotefilestorage.RemoteFileStorage 
          return (T) MainModule_RemoteFileStorageRecordingsUploadFactory.remoteFileStorageRecordingsUpload(singletonCImpl.mainModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.googleCloudFileStorageConfigMessageRecordingProvider.get());

          case 61: // com.calravel.pma.feature.main.data.MessageRecordingGoogleCloudFileStorageConfig 
          return (T) new MessageRecordingGoogleCloudFileStorageConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // One cached LoadSegmentUseCase over the singleton Model, shared by every
          // StationLayoutsViewModel.
          case 62: // com.calravel.pma.feature.main.logic.LoadSegmentUseCase 
          return (T) new LoadSegmentUseCase(singletonCImpl.provideModelProvider.get());

          // Any id outside 0 to 62 throws AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
