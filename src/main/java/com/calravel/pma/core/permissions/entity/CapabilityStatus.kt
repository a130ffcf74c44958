package com.calravel.pma.core.permissions.entity

enum class CapabilityStatus {
    AVAILABLE,
    /** A runtime permission can still be requested. */
    PERMISSION_REQUIRED,
    /** Turned off by the user; only the system settings can turn it on. */
    PERMISSION_DENIED,
}
