package com.calravel.pma.feature.triton.entity

/**
 * Keeps the current Triton session and, while it runs, hands each ad cue of its side-band
 * metadata with the ad's HTML to the session listener.
 */
interface SessionManager {
    fun createSession(liveStreamUrl: LiveStreamUrl, provisioningResponse: ProvisioningResponse, bannerFormats: String): TritonSession

    fun clearSession()

    fun startSession()

    fun stopSession()

    fun setSessionListener(listener: (sbm: SidebandMetadata, html: String) -> Unit)
}
