package com.calravel.player.remote.cast

import android.content.Context
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.calravel.player.SbtPlayer
import com.calravel.player.remote.SbtPlayerRemoteContext
import java.util.Optional

/**
 * The Chromecast session as a remote context: a started or resumed Cast session connects a
 * player that plays on the receiver; when the session ends the last position the receiver
 * reported is kept for the local player to resume from.
 */
class SbtPlayerCastContext(context: Context) : SbtPlayerRemoteContext {
    private val sessionManager = CastContext.getSharedInstance(context).sessionManager
    private var castPlayer: SbtPlayerCast? = null
    private var onConnected: (SbtPlayer) -> Unit = {}
    private var onDisconnected: (SbtPlayer, Int) -> Unit = { _, _ -> }

    var lastKnownPositionBeforeDisconnection: Long = -1L
        private set

    override val isConnected: Boolean get() = castPlayer != null

    override val player: Optional<SbtPlayer> get() = Optional.ofNullable(castPlayer)

    private val listener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarted(session: CastSession, sessionId: String) = connect(session)
        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) = connect(session)
        override fun onSessionEnding(session: CastSession) {
            castPlayer?.let { lastKnownPositionBeforeDisconnection = it.position }
        }
        override fun onSessionEnded(session: CastSession, error: Int) = disconnected(error)
        override fun onSessionSuspended(session: CastSession, reason: Int) = disconnected(reason)
        override fun onSessionStarting(session: CastSession) {}
        override fun onSessionStartFailed(session: CastSession, error: Int) {}
        override fun onSessionResuming(session: CastSession, sessionId: String) {}
        override fun onSessionResumeFailed(session: CastSession, error: Int) {}
    }

    init {
        sessionManager.addSessionManagerListener(listener, CastSession::class.java)
        sessionManager.currentCastSession?.takeIf { it.isConnected }?.let { connect(it) }
    }

    private fun connect(session: CastSession) {
        val client = session.remoteMediaClient ?: return
        if (castPlayer != null) return
        lastKnownPositionBeforeDisconnection = -1L
        castPlayer = SbtPlayerCast(client).also(onConnected)
    }

    private fun disconnected(reason: Int) {
        val player = castPlayer ?: return
        castPlayer = null
        player.release()
        onDisconnected(player, reason)
    }

    override fun setOnConnected(onConnected: (SbtPlayer) -> Unit) {
        this.onConnected = onConnected
    }

    override fun setOnDisconnected(onDisconnected: (SbtPlayer, Int) -> Unit) {
        this.onDisconnected = onDisconnected
    }

    override fun disconnect() {
        sessionManager.endCurrentSession(true)
    }
}
