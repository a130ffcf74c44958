/*
 * Keeps one Triton session and the subscription listening to its side-band metadata. createSession
 * replaces the stored session, startSession subscribes to it, and stopSession cancels the
 * subscription. clearSession does both and forgets the session. The listener is read each time a
 * cue arrives, so it can be set before or after starting.
 */
package com.calravel.pma.feature.triton.data

import android.util.Log
import com.calravel.pma.feature.triton.entity.LiveStreamUrl
import com.calravel.pma.feature.triton.entity.ProvisioningResponse
import com.calravel.pma.feature.triton.entity.SessionManager
import com.calravel.pma.feature.triton.entity.SidebandMetadata
import com.calravel.pma.feature.triton.entity.TritonSession
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID

/**
 * Holds one session at a time. startSession listens to the session's side-band metadata and hands
 * its first ad cue, with the ad's HTML, to the listener on the main thread.
 */
internal class SessionManagerImpl(private val triton: TritonImpl) : SessionManager {
    private var session: TritonSession? = null
    private var listener: ((SidebandMetadata, String) -> Unit)? = null
    private var subscription: Disposable? = null

    /**
     * Each new session gets a random UUID and becomes the current one. A subscription already
     * running stays on the earlier session until stopSession.
     */
    override fun createSession(liveStreamUrl: LiveStreamUrl, provisioningResponse: ProvisioningResponse, bannerFormats: String): TritonSession =
        TritonSession(UUID.randomUUID().toString(), liveStreamUrl, provisioningResponse).also { session = it }

    override fun clearSession() {
        stopSession()
        session = null
    }

    override fun startSession() {
        val session = session ?: return
        // A subscription that is not disposed makes a second start a no-op.
        if (subscription?.isDisposed == false) return
        // getSidebandMetadata is a Maybe, so at most one cue reaches the listener per start. Cues
        // with neither a VAST document nor a VAST URL are dropped. The VAST request runs on an io
        // thread before the result moves to the main thread.
        subscription = triton.getSidebandMetadata(session)
            .filter { it.parameters?.ad_vast != null || it.parameters?.ad_vast_url != null }
            .map { sbm -> sbm to triton.requestVastData(sbm) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (sbm, html) -> listener?.invoke(sbm, html) }, { Log.w(TAG, "side-band metadata", it) })
    }

    override fun stopSession() {
        subscription?.dispose()
        subscription = null
    }

    override fun setSessionListener(listener: (sbm: SidebandMetadata, html: String) -> Unit) {
        this.listener = listener
    }

    private companion object {
        const val TAG = "SessionManagerImpl"
    }
}
