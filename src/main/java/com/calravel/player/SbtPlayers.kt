package com.calravel.player

import android.content.Context
import android.util.Log
import com.calravel.player.local.SbtPlayerLocal
import com.calravel.player.remote.SbtPlayerRemoteContext
import com.calravel.player.remote.cast.SbtPlayerCastContext

object SbtPlayers {
    private const val TAG = "SbtPlayers"

    @JvmStatic
    fun create(context: Context): SbtPlayerLocal = SbtPlayerLocal(context)

    /**
     * The Chromecast context when casting is switched on (GlobalConfig.useCastRemoteFlag) and the
     * Cast framework can start here; otherwise a context that never connects.
     */
    @JvmStatic
    fun castOrEmpty(context: Context): SbtPlayerRemoteContext {
        if (!SbtPlayer.GlobalConfig.useCastRemoteFlag) return SbtPlayerRemoteContext.Empty
        return try {
            SbtPlayerCastContext(context)
        } catch (e: Exception) {
            Log.w(TAG, "Cast is not available", e)
            SbtPlayerRemoteContext.Empty
        }
    }
}
