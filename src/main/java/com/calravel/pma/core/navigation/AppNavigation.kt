/*
 * Builds one Router from the handler map and exposes that router's navigator holder.
 */
package com.calravel.pma.core.navigation

class AppNavigation(handlers: Map<Class<out NavigationRequest>, NavigationHandler<*>>) {

    val router = Router(handlers)
    val navigatorHolder: NavigatorHolder = router.navigationHolder
}
