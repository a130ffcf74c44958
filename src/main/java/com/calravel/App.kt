package com.calravel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import androidx.annotation.StringRes
import com.calravel.app.BaseActivity
import com.calravel.commons.android.app.BaseApp
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.android.app.DefaultActivityLifecycleCallbacks
import com.calravel.component.UnderwritingManager
import com.calravel.configuration.SettingsProvider
import com.calravel.messaging.CloudMessaging
import com.calravel.model.MetricsModel
import com.calravel.model.Model
import com.calravel.player.SbtPlayer
import com.calravel.pma.Keys
import com.calravel.pma.StationService
import com.calravel.pma.app.pma.app.config.createNetworkComponentConfig
import com.calravel.pma.app.pma.app.di.ManualWiringModule
import com.calravel.pma.common.uid.AppUidProvider
import com.calravel.pma.core.assembly.AppInitializer
import com.calravel.pma.feature.alarm.data.AlarmService
import com.calravel.pma.core.imageloader.CustomImageDownloader
import com.calravel.pma.core.navigation.AppNavigation
import com.calravel.pma.core.network.createNetworkUserAgent
import com.calravel.pma.feature.nowplaying.data.NpService
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService
import com.calravel.pma.feature.pbs.tvss.ui.alarm.ProgramAlarmManager
import com.calravel.pma.feature.player.Player
import com.calravel.pma.feature.player.data.CastHelper
import com.calravel.pma.feature.player.service.MediaSessionHelper
import com.calravel.pma.initMediaSessionHelper
import com.calravel.pma.installGmsProviders
import com.calravel.pma.installSecurityProviders
import com.calravel.pra.app.cache.CacheDatabase
import com.calravel.pra.initialization.Initialization
import com.calravel.service.StationsCacheService
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(BaseApp::class)
class App : Hilt_App() {
    @Inject
    lateinit var alarmService: AlarmService

    @Inject
    lateinit var appUidProvider: AppUidProvider

    @Inject
    lateinit var mModel: Model

    @Inject
    lateinit var mCacheDb: CacheDatabase

    @Inject
    lateinit var cloudMessaging: CloudMessaging

    @Inject
    lateinit var nowPlaying: NowPlayingService

    @Inject
    lateinit var player: Player

    @Inject
    lateinit var settingsProvider: SettingsProvider

    @Inject
    lateinit var stationService: StationService

    @Inject
    lateinit var mediaSessionHelper: MediaSessionHelper

    @Inject
    lateinit var navigation: AppNavigation

    @Inject
    lateinit var underwritingManager: UnderwritingManager

    @Inject
    lateinit var initialization: Initialization

    @Inject
    lateinit var npService: NpService

    @Inject
    lateinit var mMetric: MetricsModel

    @Inject
    lateinit var mProgramAlarmManager: ProgramAlarmManager

    @Inject
    lateinit var stationCacheService: StationsCacheService

    @Inject
    lateinit var appInitializer: AppInitializer

    private val activities = mutableListOf<Activity>()

    private var startedActivities = 0

    /** Set by close(): the next screen created runs the start-up again. */
    private var closed = false

    override fun onCreate() {
        Ctx.init(this)
        instance = this
        ImageLoader.getInstance().init(
            ImageLoaderConfiguration.Builder(this)
                .imageDownloader(CustomImageDownloader(this))
                .build()
        )
        registerActivityLifecycleCallbacks(activityTracker)
        // the player, injected below, takes its Cast context when a receiver is set and Play services answer
        SbtPlayer.GlobalConfig.useCastRemoteFlag = CastHelper.isEnabled(this)
        // Hilt_App injects the fields here.
        super.onCreate()
        installSecurityProviders(this)
        installGmsProviders(this)
        initMediaSessionHelper(this)
        ManualWiringModule.inject(this)
        cloudMessaging.init()
        appInitializer.initialize(this)
        initialization.start()
    }

    fun model(): Model = mModel

    fun metrics(): MetricsModel = mMetric

    fun cacheDb(): CacheDatabase = mCacheDb

    fun stationCacheService(): StationsCacheService = stationCacheService

    fun stationService(): StationService = stationService

    fun player(): Player = player

    fun nowPlaying(): NowPlayingService = nowPlaying

    fun nowPlayingLiveData(): NpService = npService

    val programAlarmManager: ProgramAlarmManager
        get() = mProgramAlarmManager

    /**
     * Keeps the live activities for close() and counts the visible ones, leaving out the screen
     * that starts the app.
     */
    private val activityTracker = object : DefaultActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (closed) {
                closed = false
                initialization.restart()
            }
            activities.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            if ((activity as? BaseActivity)?.isStarting != true) {
                startedActivities++
                isForeground = true
            }
        }

        override fun onActivityStopped(activity: Activity) {
            if ((activity as? BaseActivity)?.isStarting != true) {
                startedActivities--
                isForeground = startedActivities > 0
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
        }
    }

    companion object {
        private var instance: App? = null

        @JvmField
        val keys = Keys

        /**
         * Whether one of the app's screens is visible.
         */
        @JvmStatic
        var isForeground: Boolean = false
            private set

        @JvmStatic
        fun ctx(): App? = instance

        @JvmStatic
        val settings: SettingsProvider
            get() = ctx()!!.settingsProvider

        /**
         * The app's player (live, on-demand and video playback).
         */
        @JvmStatic
        val audioService: Player
            get() = ctx()!!.player

        @JvmStatic
        @JvmName("audioServiceOf")
        fun getAudioService(): Player = audioService

        @JvmStatic
        val stationsService: StationsCacheService
            get() = ctx()!!.stationCacheService

        @JvmStatic
        @JvmName("stationsServiceOf")
        fun getStationsService(): StationsCacheService = stationsService

        @JvmStatic
        fun toast(message: CharSequence) {
            val app = ctx() ?: return
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(app, message, Toast.LENGTH_SHORT).show()
            } else {
                Handler(Looper.getMainLooper()).post { Toast.makeText(app, message, Toast.LENGTH_SHORT).show() }
            }
        }

        @JvmStatic
        fun toast(@StringRes resId: Int) {
            val app = ctx() ?: return
            toast(app.getString(resId))
        }

        /**
         * Finishes every screen of the app; a start that follows runs the start-up again.
         */
        @JvmStatic
        fun close() {
            val app = ctx() ?: return
            app.closed = true
            for (activity in app.activities.toList()) {
                activity.finish()
            }
        }

        /**
         * Closes the screens and starts the app again from its launcher screen.
         */
        @JvmStatic
        fun restart(context: Context) {
            ctx()?.initialization?.restart()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        /**
         * The User-Agent of the app's requests, e.g. "Token/12.0.5 (Pixel; Android 14)".
         */
        @JvmStatic
        fun getUserAgent(): String {
            val app = ctx()!!
            return createNetworkUserAgent(app, createNetworkComponentConfig(app))
        }

        @JvmStatic
        fun getApplicationName(): String {
            val app = ctx()!!
            return app.applicationInfo.loadLabel(app.packageManager).toString()
        }

        @JvmStatic
        fun getApplicationVersion(): String = BuildConfig.VERSION_NAME

        /**
         * Whether a screen reader that explores by touch is on.
         */
        @JvmStatic
        fun isAccessibilityWithTouchEnabled(): Boolean {
            val app = ctx() ?: return false
            val am = app.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            return am.isEnabled && am.isTouchExplorationEnabled
        }
    }
}
