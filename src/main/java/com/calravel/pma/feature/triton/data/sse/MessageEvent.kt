package com.calravel.pma.feature.triton.data.sse

/**
 * One server-sent event.
 */
internal data class MessageEvent(
    val lastEventId: String,
    val retry: Long,
    val eventType: String,
    val data: String,
)
