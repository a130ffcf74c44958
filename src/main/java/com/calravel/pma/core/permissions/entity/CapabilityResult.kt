package com.calravel.pma.core.permissions.entity

class CapabilityResult(val results: Map<Capability, Boolean>) {
    /**
     * True for an empty result.
     */
    val allGranted: Boolean
        get() = results.values.all { it }
}
