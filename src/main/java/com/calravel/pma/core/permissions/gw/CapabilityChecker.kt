/*
 * Reports how far a capability is usable; hasCapability is true only for AVAILABLE, so both
 * permission states count as missing.
 */
package com.calravel.pma.core.permissions.gw

import com.calravel.pma.core.permissions.entity.Capability
import com.calravel.pma.core.permissions.entity.CapabilityStatus

interface CapabilityChecker {
    fun check(capability: Capability): CapabilityStatus

    fun hasCapability(capability: Capability): Boolean = check(capability) == CapabilityStatus.AVAILABLE
}
