package com.calravel.pma.feature.player.gw

import com.calravel.pma.feature.player.Player

/**
 * The app's Player: state, listeners and playlists are the local player's; transport commands
 * go to the local player, or through the media service's session while the router says so.
 */
class RoutingPlayerClient(
    internal val local: LocalPlayerClient,
    private val service: ServicePlayerClient,
    private val router: PlayerCommandRouter,
) : Player by local {
    override fun play() = if (router.routeToService) service.play() else local.play()

    override fun pause() = if (router.routeToService) service.pause() else local.pause()

    override fun stop() = if (router.routeToService) service.stop() else local.stop()

    override fun skipToNext() = if (router.routeToService) service.skipToNext() else local.skipToNext()

    override fun skipToPrevious() = if (router.routeToService) service.skipToPrevious() else local.skipToPrevious()

    override fun seekTo(posMs: Long) = if (router.routeToService) service.seekTo(posMs) else local.seekTo(posMs)
}
