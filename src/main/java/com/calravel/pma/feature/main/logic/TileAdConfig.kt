package com.calravel.pma.feature.main.logic

import com.calravel.pma.common.rbm.data.SegmentShortInfo

/**
 * Tile ads of an endless grid: skip items come before the first ad, then one ad follows every
 * period items. ads maps each ad tile to its weight.
 */
class TileAdConfig(
    val skip: Int,
    val period: Int,
    val ads: Map<SegmentShortInfo, Double>
)
