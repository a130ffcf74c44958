package com.calravel.pma.feature.player.entity

/**
 * The engines a live stream can be played with.
 */
enum class LivePlayerFactoryType {
    EXO,
    SBT,
    SBT_TWEAKED
}
