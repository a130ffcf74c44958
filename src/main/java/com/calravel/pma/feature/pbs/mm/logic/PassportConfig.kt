package com.calravel.pma.feature.pbs.mm.logic

/**
 * Whether the station offers PBS Passport; with it, media requests ask for station-member
 * availability.
 */
data class PassportConfig(
    val isPassportEnabled: Boolean,
)
