package com.calravel.pma.feature.triton.entity

import android.net.Uri
import io.reactivex.rxjava3.core.Maybe

/**
 * Triton Digital live streams: provisioning, stream URLs tagged with the listener id, and side-band
 * metadata.
 */
interface Triton {
    fun prepareUrl(uri: Uri): Uri

    fun parse(url: String): LiveStreamUrl?

    fun doProvisioningRequest(liveStreamUrl: LiveStreamUrl): ProvisioningResponse?

    fun composeStreamUrl(session: TritonSession?): Uri

    fun getSidebandMetadata(session: TritonSession?): Maybe<SidebandMetadata>

    fun sessionManager(): SessionManager?
}
