package com.calravel.pma.core.assembly

import com.calravel.App

/**
 * Runs the startup hooks that the modules contribute.
 */
class AppInitializer(private val startupHooks: Set<StartupHook<App>>) {
    fun initialize(app: App) {
        for (hook in startupHooks) {
            hook.onStartup(app)
        }
    }
}
