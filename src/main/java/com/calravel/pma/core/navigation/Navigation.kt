/*
 * Sends navigation requests from any context to the app's router, and attaches an activity's
 * navigator to the app's navigator holder only while that activity is resumed, so requests reach
 * the screen in front.
 */
package com.calravel.pma.core.navigation

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calravel.App

/** Hands [request] to the app's router. */
fun performNavigation(context: Context, request: NavigationRequest) {
    (context.applicationContext as App).navigation.router.navigate(request)
}

/**
 * The extension and the top-level function both take a Context and a request, so without a
 * separate name their JVM signatures would clash.
 */
@JvmName("performNavigationFrom")
fun Context.performNavigation(request: NavigationRequest) = performNavigation(this, request)

/**
 * Attaches [navigator] to the app's router while this activity is resumed.
 */
fun FragmentActivity.setNavigator(navigator: AppNavigator) {
    val holder = (applicationContext as App).navigation.navigatorHolder
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) = holder.setNavigator(navigator)

        // Detaching on pause means a paused activity never gets requests; the router queues them
        // until a navigator is attached again.
        override fun onPause(owner: LifecycleOwner) = holder.removeNavigator()
    })
}
