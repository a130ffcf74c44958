package com.calravel.pma.feature.share.presenter

import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.core.navigation.NavigationRequest

/**
 * Share what the station plays live.
 */
data class ShareLiveNavigationRequest(val station: Station) : NavigationRequest
