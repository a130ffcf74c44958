package com.calravel.pma.core.navigation

/**
 * Where the screen in front attaches its navigator, so the router's requests reach it.
 */
interface NavigatorHolder {
    fun setNavigator(navigator: AppNavigator)

    fun removeNavigator()
}
