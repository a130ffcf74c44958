package com.calravel.pma.feature.main.pres

import com.calravel.pma.common.rbm.entity.StationLayout

/**
 * An RSS layout drawn like a news river (a "river" or "riverlarge" display style).
 */
val StationLayout.isRssButRiverDisplayStyle: Boolean
    get() = layoutType == "RSS" && displayStyle.displayStyle.size.isForNewsRiver()
