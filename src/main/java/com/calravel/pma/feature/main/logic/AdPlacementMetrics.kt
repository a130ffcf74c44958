package com.calravel.pma.feature.main.logic

/**
 * Where an ad was shown, for the impression and click analytics: the placement name and, in a
 * list, the 1-based ad position.
 */
data class AdPlacementMetrics(
    val placement: String?,
    val index: Int?
) {
    companion object {
        @JvmField
        val Fixed_Top = AdPlacementMetrics("Fixed_Top", null)

        @JvmStatic
        fun getFullscreen() = AdPlacementMetrics("Fullscreen", null)
    }
}
