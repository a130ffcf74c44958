/*
 * Holds static settings: the call sign spliced into player code, plus an underwriting flag and
 * delay.
 */
package com.calravel.pma.element.pbsmm.data

class PbsMmConfig(
    val pbsCallSign: String,
    val pbsMmUnderwritingEnabled: Boolean,
    val pbsMmUnderwritingDelayMillis: Long
)
