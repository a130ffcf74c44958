package com.calravel.pma.feature.player.gw

import com.calravel.pma.feature.player.Player
import com.calravel.pma.feature.player.data.PlayerImpl

/**
 * The player in this process.
 */
class LocalPlayerClient(internal val player: PlayerImpl) : Player by player
