package com.calravel.pma.feature.player.logic

import android.util.Log
import com.calravel.pma.common.http.api.HttpClient
import com.calravel.pma.common.http.api.HttpRequest
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Calls a VAST tracking URL (impression, start, complete, click) in the background; a null or
 * blank URL is skipped, a failure only logged.
 */
class SendVastTrackingEventUseCase @Inject constructor(
    private val httpClient: HttpClient,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    operator fun invoke(url: String?) {
        if (url.isNullOrBlank()) return
        scope.launch {
            try {
                val response = httpClient.fetch(HttpRequest(url = url))
                if (response.code !in 200..399) Log.w(TAG, "Tracking $url answered ${response.code}")
            } catch (e: Exception) {
                Log.w(TAG, "Tracking $url failed", e)
            }
        }
    }

    companion object {
        private const val TAG = "SendVastTracking"
    }
}
