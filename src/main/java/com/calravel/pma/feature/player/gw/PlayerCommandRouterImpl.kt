package com.calravel.pma.feature.player.gw

import javax.inject.Inject

/**
 * Commands go to the player in this process unless switched to the media service.
 */
class PlayerCommandRouterImpl @Inject constructor() : PlayerCommandRouter {
    @Volatile
    override var routeToService: Boolean = false
}
