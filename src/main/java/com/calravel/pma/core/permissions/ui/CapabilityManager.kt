/*
 * Resolves a set of capabilities into a per-capability yes/no result delivered through a callback.
 * Capabilities are mapped to runtime permissions. Either the checker answers directly, or a
 * permission request runs first and its outcome is folded back into a result for each capability.
 */
package com.calravel.pma.core.permissions.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calravel.pma.core.permissions.entity.Capability
import com.calravel.pma.core.permissions.entity.CapabilityResult
import com.calravel.pma.core.permissions.gw.CapabilityChecker
import javax.inject.Inject

internal class CapabilityManager @Inject constructor(
    val checker: CapabilityChecker,
) {
    fun ensureCapability(
        fragment: Fragment,
        requestedCapabilities: Set<Capability>,
        callback: (CapabilityResult) -> Unit,
    ) = ensureCapability(fragment.requireActivity(), requestedCapabilities, callback)

    fun ensureCapability(
        activity: FragmentActivity,
        requestedCapabilities: Set<Capability>,
        callback: (CapabilityResult) -> Unit,
    ) {
        // Duplicates collapse into one set, so two capabilities that share a permission ask for it
        // only once.
        val permissions = requestedCapabilities.flatMap { it.toRuntimePermissions() }.toSet()

        // When nothing needs requesting, the callback runs synchronously, before this method
        // returns.
        if (permissions.isEmpty()) {
            val results = requestedCapabilities.associateWith { capability ->
                checker.hasCapability(capability)
            }
            callback(CapabilityResult(results))
        } else {
            ensurePermission(
                activity = activity,
                permissions = permissions,
            ) { permissionResult ->
                val results = requestedCapabilities.associate { capability ->
                    val capabilityPermissions = capability.toRuntimePermissions()
                    // In a mixed request, a capability with no runtime permissions is answered by
                    // the checker, as when nothing needs requesting.
                    val allGranted = if (capabilityPermissions.isEmpty()) {
                        checker.hasCapability(capability)
                    } else {
                        // A capability counts as granted only if every one of its permissions was
                        // granted; a single denial makes it false.
                        capabilityPermissions.all { permission -> permissionResult.isGranted(permission) }
                    }
                    capability to allGranted
                }
                callback(CapabilityResult(results))
            }
        }
    }

    /**
     * Answers from the checker alone, without launching any request.
     */
    fun hasCapability(capability: Capability): Boolean = checker.hasCapability(capability)
}
