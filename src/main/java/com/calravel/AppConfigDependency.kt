package com.calravel

import android.content.Context
import com.calravel.configuration.SettingsProvider
import com.calravel.rbm.RbmApi
import java.util.function.IntSupplier

/**
 * The app's start configuration of the station back-end clients (RbmApi.config): where the
 * back-end is and which station is the brand station. The RBM clients are built after it.
 */
object AppConfigDependency {
    /**
     * The back-end address when nothing else sets it: the replacement server on this machine.
     */
    const val DEFAULT_RBM_BASE_URL = "http://localhost:8480"

    /**
     * The system property that sets the back-end address for a run.
     */
    const val RBM_BASE_URL_PROPERTY = "calravel.rbm.baseUrl"

    @Volatile
    var initialized: Boolean = false
        private set

    /**
     * An address already in RbmApi.config (set by a test or a run before the app starts) is kept.
     */
    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        if (initialized) return
        val config = RbmApi.config
        if (config.baseUrl == null) {
            config.baseUrl = System.getProperty(RBM_BASE_URL_PROPERTY) ?: DEFAULT_RBM_BASE_URL
        }
        val resources = context.applicationContext.resources
        // The brand station, or in an unbranded app the station the user picked.
        config.brandStationIdSupplier = IntSupplier {
            resources.getInteger(R.integer.stationId).takeIf { it != 0 } ?: SettingsProvider.getInstance().stationId
        }
        initialized = true
    }
}
