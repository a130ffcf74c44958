package com.calravel.pma.element.pbsmm.api

/**
 * Caller-provided inputs to a passport access resolution.
 */
data class PbsPassportAccessRequest(
    val requiresPassport: Boolean,
)
