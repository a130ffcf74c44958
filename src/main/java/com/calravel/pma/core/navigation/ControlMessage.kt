package com.calravel.pma.core.navigation

import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.DisplayMethod
import kotlinx.serialization.Serializable

/**
 * A push message or a page's control request: its text, link and the controls that say where the
 * app goes.
 */
@Serializable
class ControlMessage(
    val body: String? = null,
    val controls: Controls? = null,
    val messageLink: String? = null,
    val title: String? = null,
) {
    @Serializable
    class Controls(
        val selectDisplayMethod: DisplayMethod? = null,
        val selectNavigation: String? = null,
        val mediaControl: String? = null,
        val displayStyle: String? = null,
        val displayFeature: List<DisplayFeature>? = null,
    )
}
