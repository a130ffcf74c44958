package com.calravel.pma.core.navigation

/**
 * Something the router can navigate to: a fragment, an intent, a deferred request, a router
 * command, or a request that a registered [NavigationHandler] serves.
 */
interface NavigationRequest
