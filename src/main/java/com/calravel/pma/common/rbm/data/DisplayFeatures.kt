package com.calravel.pma.common.rbm.data

import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.ElementOverlay
import com.calravel.pma.common.rbm.entity.StationLayout

/**
 * The display features of the layout's main (section level) overlays.
 */
fun StationLayout.getMainDisplayFeatures(): Set<DisplayFeature> = featuresOf(this, ElementOverlay.Type.MAIN_DISPLAY_FEATURE)

/**
 * All display features of the layout: its main ones and those for its items.
 */
fun getDisplayFeatures(stationLayout: StationLayout): Set<DisplayFeature> =
    featuresOf(stationLayout, ElementOverlay.Type.MAIN_DISPLAY_FEATURE, ElementOverlay.Type.DISPLAY_FEATURE)

@JvmName("displayFeaturesOf")
fun StationLayout.getDisplayFeatures(): Set<DisplayFeature> = getDisplayFeatures(this)

private fun featuresOf(stationLayout: StationLayout, vararg types: ElementOverlay.Type): Set<DisplayFeature> =
    stationLayout.elementOverlays
        .filter { it.type in types }
        .mapNotNullTo(LinkedHashSet()) { DisplayFeature.valueOfOrNull(it.value) }
