package com.calravel.pma.core.permissions.ui

internal class PermissionResult(private val permissionMap: Map<String, Boolean>) {
    /**
     * False for a permission that is not in the result, as after a cancelled request.
     */
    fun isGranted(permission: String): Boolean = permissionMap[permission] == true
}
