package com.calravel.pma.core.navigation

import androidx.fragment.app.Fragment

/**
 * Hands each request, with the registered handlers, to the navigator attached to
 * [navigationHolder]. Requests made while none is attached wait and run, in order, when one is.
 * Main thread only.
 */
class Router(private val handlers: Map<Class<out NavigationRequest>, NavigationHandler<*>>) {

    private var navigator: AppNavigator? = null
    private val pending = ArrayDeque<NavigationRequest>()

    val navigationHolder: NavigatorHolder = object : NavigatorHolder {
        override fun setNavigator(navigator: AppNavigator) {
            this@Router.navigator = navigator
            while (pending.isNotEmpty() && this@Router.navigator === navigator) {
                navigator.navigate(pending.removeFirst(), handlers)
            }
        }

        override fun removeNavigator() {
            navigator = null
        }
    }

    fun navigate(request: NavigationRequest) {
        val current = navigator
        if (current != null) current.navigate(request, handlers) else pending.addLast(request)
    }

    fun navigate(fragmentClass: Class<out Fragment>) = navigate(NavigationRequests.fragment(fragmentClass))

    /** The router's own commands. */
    sealed class Command : NavigationRequest {
        object Back : Command()
    }
}
