package com.calravel.pma.feature.share.presenter

import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.core.navigation.NavigationRequest

/**
 * Share a segment (through the share dialog, or straight through the option at [selectedOption]),
 * or, without one, a page's [title] and [link].
 */
data class ShareSegmentNavigationRequest(
    val segment: Segment? = null,
    val selectedOption: Int? = null,
    val title: String? = null,
    val link: String? = null,
) : NavigationRequest
