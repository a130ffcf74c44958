package com.calravel.pma.core.navigation

import androidx.fragment.app.FragmentActivity

/**
 * Serves the requests of one class, registered with the router by that class. Returns a follow-up
 * request to dispatch next, or null.
 */
interface NavigationHandler<T : NavigationRequest> {
    fun handle(activity: FragmentActivity, request: T): NavigationRequest?
}
