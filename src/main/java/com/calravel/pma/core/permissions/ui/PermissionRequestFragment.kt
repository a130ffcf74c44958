/*
 * Headless fragment that runs a runtime-permission request, hands the per-permission outcome to a
 * callback, and then removes itself. requestPermissions stores the callback and either processes
 * at once when resumed or parks the permissions until onResume. Processing skips the system dialog
 * when everything is already granted. Otherwise the launcher's result goes through the same
 * deliverResults path.
 */
package com.calravel.pma.core.permissions.ui

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

internal class PermissionRequestFragment : Fragment() {
    companion object {
        // Prefix of the tag this fragment is added under
        const val TAG_PREFIX = "permission_request_fragment_"

        private const val ARG_PERMISSIONS = "permissions"
        fun newInstance(permissions: Array<String>) = PermissionRequestFragment().apply {
            arguments = Bundle().apply {
                putStringArray(ARG_PERMISSIONS, permissions)
            }
        }
    }

    private var callback: ((PermissionResult) -> Unit)? = null
    private var pendingPermissions: Array<String>? = null

    /**
     * Registered as a field initializer so that registration happens before the fragment reaches
     * the created state.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { permissions -> deliverResults(permissions) }

    override fun onResume() {
        super.onResume()
        // Cleared before processing so that a later resume does not launch the same request a
        // second time.
        pendingPermissions?.let { permissions ->
            pendingPermissions = null
            processPermissions(permissions)
        }
    }

    fun requestPermissions(
        permissions: Array<String>,
        callback: (PermissionResult) -> Unit,
    ) {
        this.callback = callback
        // A call made before the fragment is resumed waits here. A newer call replaces both the
        // callback and the pending permissions.
        if (!isResumed) {
            pendingPermissions = permissions
        } else {
            processPermissions(permissions)
        }
    }

    private fun processPermissions(permissions: Array<String>) {
        val context = requireContext()

        // Check what's already granted
        val results = mutableMapOf<String, Boolean>()
        var allGranted = true

        permissions.forEach { permission ->
            val granted = ContextCompat.checkSelfPermission(
                context,
                permission,
            ) == PackageManager.PERMISSION_GRANTED

            results[permission] = granted
            if (!granted) {
                allGranted = false
            }
        }

        // Request all permissions if any of them is not granted yet
        if (allGranted) {
            deliverResults(results)
        } else {
            // Requests every permission, including ones already granted, so the result map covers
            // each requested key.
            permissionLauncher.launch(permissions)
        }
    }

    private fun deliverResults(permissionMap: Map<String, Boolean>) {
        val result = PermissionResult(permissionMap)
        callback?.invoke(result)

        // Remove fragment after delivering result
        removeSelfSafely()
    }

    private fun removeSelfSafely() {
        if (isAdded) {
            parentFragmentManager
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()
        }
    }
}
