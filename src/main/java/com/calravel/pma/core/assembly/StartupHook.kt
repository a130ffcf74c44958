package com.calravel.pma.core.assembly

import android.app.Application

/**
 * Work that runs once when the application starts, after its dependencies are injected.
 */
fun interface StartupHook<T : Application> {
    fun onStartup(app: T)
}
