package com.calravel.pma.core.navigation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.function.Supplier

object NavigationRequests {

    /** Shows [fragmentClass] with [args] in the navigator's container. */
    class ByFragmentClass(val fragmentClass: Class<out Fragment>, val args: Bundle?) : NavigationRequest

    /** Starts the activity of [intent]. */
    class ByIntent(val intent: Intent) : NavigationRequest

    /** A request made only when it is dispatched. */
    class Deferred(val supplier: Supplier<NavigationRequest?>) : NavigationRequest

    @JvmStatic
    @JvmOverloads
    fun fragment(fragmentClass: Class<out Fragment>, args: Bundle? = null): NavigationRequest =
        ByFragmentClass(fragmentClass, args)

    @JvmStatic
    fun intent(intent: Intent): NavigationRequest = ByIntent(intent)

    @JvmStatic
    fun defer(supplier: Supplier<NavigationRequest?>): NavigationRequest = Deferred(supplier)
}
