/*
 * Reads and writes which live player factory is active. It converts between the
 * LivePlayerFactoryType enum and the factory functions kept in SbtPlayer.GlobalConfig. Those
 * functions are shared mutable global state, so set changes what every later read of currentlyUsed
 * returns.
 */
package com.calravel.pma.feature.player.data

import android.content.Context
import com.calravel.player.SbtPlayer
import com.calravel.pma.feature.player.entity.LivePlayerFactoryType
import com.calravel.pma.feature.player.logic.LivePlayerFactoryTypeGateway
import javax.inject.Inject

class LivePlayerFactoryTypeStorage @Inject constructor(): LivePlayerFactoryTypeGateway {
    override val currentlyUsed: LivePlayerFactoryType
        get() = SbtPlayer.GlobalConfig.sbtPlayerFactoryForLive.playerType

    override fun set(livePlayerFactoryType: LivePlayerFactoryType) {
        SbtPlayer.GlobalConfig.sbtPlayerFactoryForLive = livePlayerFactoryType.factory
    }

    companion object {
        /**
         * Each enum constant maps to exactly one of the three GlobalConfig factory constants. The
         * playerType property below is its inverse.
         */
        internal val LivePlayerFactoryType.factory: Function1<Context, SbtPlayer>
            get() = when (this) {
                LivePlayerFactoryType.EXO -> SbtPlayer.GlobalConfig.EXO_PLAYER_FACTORY
                LivePlayerFactoryType.SBT -> SbtPlayer.GlobalConfig.SBT_PLAYER_FACTORY
                LivePlayerFactoryType.SBT_TWEAKED -> SbtPlayer.GlobalConfig.SBT_PLAYER_TWEAKED_FACTORY
            }

        /**
         * Matching uses equality against the three known constants. A factory assigned to
         * sbtPlayerFactoryForLive from anywhere else throws IllegalArgumentException when
         * currentlyUsed is read.
         */
        internal val Function1<Context, SbtPlayer>.playerType: LivePlayerFactoryType
            get() = when (this) {
                SbtPlayer.GlobalConfig.EXO_PLAYER_FACTORY -> LivePlayerFactoryType.EXO
                SbtPlayer.GlobalConfig.SBT_PLAYER_FACTORY -> LivePlayerFactoryType.SBT
                SbtPlayer.GlobalConfig.SBT_PLAYER_TWEAKED_FACTORY -> LivePlayerFactoryType.SBT_TWEAKED
                else -> throw IllegalArgumentException()
            }
    }
}
