package com.calravel.player.remote

import com.calravel.player.SbtPlayer
import java.util.Optional

/**
 * A connection to a remote playback device. While connected, [player] plays on that device.
 */
interface SbtPlayerRemoteContext {
    val isConnected: Boolean

    val player: Optional<SbtPlayer>

    fun setOnConnected(onConnected: (SbtPlayer) -> Unit)

    /**
     * The listener gets the remote player that went away and the reason the session ended.
     */
    fun setOnDisconnected(onDisconnected: (SbtPlayer, Int) -> Unit)

    fun disconnect()

    /**
     * No remote device: never connected.
     */
    object Empty : SbtPlayerRemoteContext {
        override val isConnected = false
        override val player: Optional<SbtPlayer> = Optional.empty()
        override fun setOnConnected(onConnected: (SbtPlayer) -> Unit) {}
        override fun setOnDisconnected(onDisconnected: (SbtPlayer, Int) -> Unit) {}
        override fun disconnect() {}
    }
}
