/*
 * Holds the engine choice for live streams: currentlyUsed reads it, set replaces it.
 */
package com.calravel.pma.feature.player.logic

import com.calravel.pma.feature.player.entity.LivePlayerFactoryType

interface LivePlayerFactoryTypeGateway {
    val currentlyUsed: LivePlayerFactoryType

    fun set(livePlayerFactoryType: LivePlayerFactoryType)
}
