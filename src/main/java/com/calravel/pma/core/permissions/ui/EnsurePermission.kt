package com.calravel.pma.core.permissions.ui

import androidx.fragment.app.FragmentActivity

/**
 * Requests [permissions] through a [PermissionRequestFragment] added to [activity]; it removes
 * itself once [callback] has the result. Already granted permissions are answered without asking.
 */
internal fun ensurePermission(
    activity: FragmentActivity,
    permissions: Set<String>,
    callback: (PermissionResult) -> Unit,
) {
    val array = permissions.sorted().toTypedArray()
    val fragment = PermissionRequestFragment.newInstance(array)
    activity.supportFragmentManager
        .beginTransaction()
        .add(fragment, PermissionRequestFragment.TAG_PREFIX + array.joinToString(","))
        .commitAllowingStateLoss()
    fragment.requestPermissions(array, callback)
}
