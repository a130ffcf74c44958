package com.calravel.pma.feature.share.presenter

import com.calravel.pma.core.navigation.NavigationRequest

/**
 * Share a video by its title and page.
 */
data class ShareVideoNavigationRequest(val title: String, val link: String?) : NavigationRequest
