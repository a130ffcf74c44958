package com.calravel.pma.core.navigation

import android.content.Context
import android.os.Bundle

/**
 * A drawer menu entry. [key] names its screen (a class name, or "" for entries from nested
 * arrays); [menuKey] is the resource key it was read from.
 */
class MenuItem(
    val key: String,
    val title: String,
    val icon: Int,
    private val navigationRequest: NavigationRequest?,
    val bundle: Bundle? = null,
    val menuKey: String? = null,
) {
    /**
     * A legacy entry: the "name" and "icon" resource ids that its menuItem_<Name>_<id>_ resources
     * put in [bundle] replace the default title and icon.
     */
    constructor(
        context: Context,
        key: String,
        titleId: Int,
        iconId: Int,
        navigationRequest: NavigationRequest?,
        bundle: Bundle? = null,
        menuKey: String? = null,
    ) : this(
        key,
        context.getString(bundle?.getInt("name")?.takeIf { it != 0 } ?: titleId),
        bundle?.getInt("icon")?.takeIf { it != 0 } ?: iconId,
        navigationRequest, bundle, menuKey
    )

    fun getNavigationRequest(): NavigationRequest? = navigationRequest
}
