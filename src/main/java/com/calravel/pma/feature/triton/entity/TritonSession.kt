package com.calravel.pma.feature.triton.entity

/**
 * One listening session: the stream and its side-band metadata share [uuid] (the sbmid).
 */
class TritonSession(
    val uuid: String,
    val liveStreamUrl: LiveStreamUrl,
    val provisioningResponse: ProvisioningResponse,
)
