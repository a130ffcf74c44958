/*
 * Builds the app-wide Dagger singletons: Room databases, metrics, navigation, messaging, the RBM
 * API clients, registration and context-bound helpers. Most providers are @Singleton, so each
 * object is built once per component and shared; provideFirebaseMessaging and the startup-hook set
 * are unscoped. The parameters chain some providers together: appConfigDependency runs first, then
 * RbmApi, RegistrationModelImpl, RbmWebApi and StationService, and CloudMessaging is built last
 * from StationService, the AppDatabase and the PBS Passport manager.
 */
package com.calravel.pma.app.pma.app.di

import android.app.Application
import android.content.Context
import androidx.room.Room
import com.google.firebase.messaging.FirebaseMessaging
import com.calravel.App
import com.calravel.AppConfigDependency
import com.calravel.commons.android.app.BaseApp
import com.calravel.component.UnderwritingManager
import com.calravel.configuration.SettingsProvider
import com.calravel.messaging.CloudMessaging
import com.calravel.messaging.isMessagingServiceEnabled
import com.calravel.model.MetricsModel
import com.calravel.pma.StationService
import com.calravel.pma.app.pma.app.db.AppDatabase
import com.calravel.pma.common.alarm.AlarmManagerContext
import com.calravel.pma.common.uid.AppUidProvider
import com.calravel.pma.common.uid.AppUidProviderImpl
import com.calravel.pma.core.assembly.AppInitializer
import com.calravel.pma.core.assembly.StartupHook
import com.calravel.pma.core.navigation.AppNavigation
import com.calravel.pma.core.navigation.NavigationHandler
import com.calravel.pma.core.navigation.NavigationRequest
import com.calravel.pma.feature.nowplaying.data.NpService
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService
import com.calravel.pma.feature.pbs.passport.PbsPassportManager
import com.calravel.pma.feature.pbs.tvss.ui.alarm.ProgramAlarmManager
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl
import com.calravel.pra.app.cache.CacheDatabase
import com.calravel.pra.app.cache.CacheRecordDao
import com.calravel.pra.metrics.Metrics
import com.calravel.pra.metrics.google.Analytics
import com.calravel.rbm.RbmApi
import com.calravel.rbm.api.RbmWebApi
import com.calravel.rbm.impl.RbmApiFactory
import com.calravel.service.StationsCacheService
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.multibindings.ElementsIntoSet
import java.io.File
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

@Module
object AppModule {
    private const val ALARM_TARGET_PROGRAM_MANAGER = "ProgramManager"
    lateinit var io: CoroutineDispatcher

    @Provides
    @Singleton
    fun provideAppInitializer(startupHookSet: Set<@JvmSuppressWildcards StartupHook<App>>): AppInitializer = AppInitializer(startupHookSet)

    @Provides
    @Singleton
    fun provideCacheRecordDao(cacheDatabase: CacheDatabase): CacheRecordDao = cacheDatabase.keyValueDao()

    /**
     * The database is stored under the name app-database in the app's default database location.
     * allowMainThreadQueries stops Room from rejecting queries made on the UI thread, but that
     * thread still blocks while a query runs.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase = Room.databaseBuilder(context, AppDatabase::class.java, "app-database").allowMainThreadQueries().build()

    /**
     * Unlike AppDatabase, this file sits in the cache directory via getCacheFilePath. Android may
     * delete files there when storage runs low, so callers cannot count on its contents surviving.
     */
    @Provides
    @Singleton
    fun provideCacheDatabase(@ApplicationContext ctx: Context) = Room.databaseBuilder(ctx, CacheDatabase::class.java, getCacheFilePath(ctx, "cache.db")).allowMainThreadQueries().build()

    @Provides
    @Singleton
    fun provideStationsCacheService(settingsProvider: SettingsProvider): StationsCacheService = StationsCacheService(settingsProvider.credentialsProvider)

    @Provides
    @Singleton
    fun provideMetrics(@ApplicationContext ctx: Context) : MetricsModel = Metrics(ctx.applicationContext as Application)

    @Provides
    @Singleton
    fun provideAnalytics(metricsModel: MetricsModel) : Analytics = metricsModel.analytics()

    /**
     * Handlers come from a map multibinding keyed by the NavigationRequest subclass that each one
     * serves, and AppNavigation receives the whole map at once.
     */
    @Provides
    @Singleton
    fun provideAppNavigation(handlers: Map<Class<out NavigationRequest>, @JvmSuppressWildcards NavigationHandler<*>>): AppNavigation = AppNavigation(handlers)

    /**
     * This binding is unscoped and nullable. When isMessagingServiceEnabled is false it yields
     * null, and CloudMessaging below is then built with a null fcm.
     */
    @Provides
    fun provideFirebaseMessaging(@ApplicationContext ctx: Context) = if (isMessagingServiceEnabled(ctx)) FirebaseMessaging.getInstance() else null

    @Provides
    @Singleton
    fun provideCloudMessaging(
        fcm: FirebaseMessaging?,
        database: AppDatabase,
        stationService: StationService,
        pbs: PbsPassportManager
    ): CloudMessaging = CloudMessaging(fcm, database, stationService, pbs)

    @Provides
    @Singleton
    fun provideUidProvider(@ApplicationContext context: Context): AppUidProvider = AppUidProviderImpl(context)

    @Provides
    @Singleton
    fun provideUnderwritingManager(@ApplicationContext context: Context) = UnderwritingManager(context)

    @Provides
    @Singleton
    fun provideProgramAlarmManager(@ApplicationContext context: Context): ProgramAlarmManager {
        val alarmManager = AlarmManagerContext.getSharedInstance(context).createManager(ALARM_TARGET_PROGRAM_MANAGER)
        return ProgramAlarmManager(context, alarmManager)
    }

    @Provides
    @Singleton
    fun provideNowPlayingService(@ApplicationContext context: Context): NowPlayingService {
        // The Application class must extend BaseApp, or this cast throws ClassCastException the
        // first time NowPlayingService is injected.
        val baseApp = context.applicationContext as BaseApp
        return NowPlayingService(baseApp)
    }

    @Provides
    @Singleton
    fun provideStationService(@ApplicationContext context: Context, rbmWebApi: RbmWebApi, settings: SettingsProvider): StationService =
        StationService(context, rbmWebApi, settings)

    @Provides
    @Singleton
    fun provideNpService(): NpService = NpService()

    /**
     * Taking AppConfigDependency as a parameter makes Dagger run appConfigDependency(), and with
     * it AppConfigDependency.init, before RbmApiFactory().create() is called.
     */
    @Provides
    @Singleton
    fun provideRbmApi(
        appConfig: AppConfigDependency
    ): RbmApi {
        // Access the config state before building the API
        appConfig.initialized

        return RbmApiFactory().create()
    }

    @Provides
    @Singleton
    fun provideRbmWebApi(
        appConfig: AppConfigDependency,
        @ApplicationContext context: Context,
        registrationModel: RegistrationModelImpl
    ): RbmWebApi {
        // Access the config state before building the API
        appConfig.initialized

        // The lambda body runs only when RbmWebApi invokes it, so it sees whatever credentials are
        // current then. orElse(null) turns an empty value into null.
        return RbmWebApi.create(context) {
            registrationModel.creds.orElse(null)
        }
    }

    /**
     * This returns the AppConfigDependency object itself after calling init(context). Since the
     * binding is a singleton, this provider runs once per component, and every consumer that
     * injects the dependency is built after init.
     */
    @Provides
    @Singleton
    fun appConfigDependency(
        @ApplicationContext context: Context
    ): AppConfigDependency {
        AppConfigDependency.init(context)
        return AppConfigDependency
    }

    @Provides
    @Singleton
    fun provideSettingsProvider(
        @ApplicationContext context: Context
    ) = SettingsProvider(context)

    /**
     * This singleton also backs the RegistrationModel binding in AppModuleBindings, so both types
     * resolve to the same instance.
     */
    @Provides
    @Singleton
    fun provideRegistrationModelImpl(
        rbmApi: RbmApi,
        settingsProvider: SettingsProvider
    ): RegistrationModelImpl {
        return RegistrationModelImpl(rbmApi,settingsProvider)
    }

    /**
     * Joins the cache directory with the file name, so "cache.db" becomes <cacheDir>/cache.db as
     * an absolute path.
     */
    private fun getCacheFilePath(app: Context, cacheDbName: String) = File(app.cacheDir, cacheDbName).absolutePath

    /**
     * Contributing an empty set makes the Set<StartupHook<App>> multibinding exist even when no
     * module adds a hook. AppInitializer then receives an empty set instead of Dagger failing on a
     * missing binding.
     */
    @Provides
    @ElementsIntoSet
    fun provideStartupHookSet(): Set<StartupHook<App>> = emptySet()
}
