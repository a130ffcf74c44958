package com.calravel.pma.feature.player.gw

/**
 * Says where transport commands (play, pause, stop, skip, seek) go: to the player in this
 * process, or through the media service's session.
 */
interface PlayerCommandRouter {
    val routeToService: Boolean
}
