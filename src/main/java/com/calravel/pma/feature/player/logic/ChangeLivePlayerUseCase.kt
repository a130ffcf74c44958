package com.calravel.pma.feature.player.logic

import com.calravel.pma.feature.player.entity.LivePlayerFactoryType
import javax.inject.Inject

/**
 * Switches the engine that live streams are played with from the next stream started on.
 */
class ChangeLivePlayerUseCase @Inject constructor(
    private val gateway: LivePlayerFactoryTypeGateway,
) {
    val current: LivePlayerFactoryType get() = gateway.currentlyUsed

    operator fun invoke(type: LivePlayerFactoryType) {
        if (gateway.currentlyUsed != type) gateway.set(type)
    }
}
