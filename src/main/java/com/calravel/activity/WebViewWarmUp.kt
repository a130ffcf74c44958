package com.calravel.activity

import android.content.Context
import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

private const val TAG = "WebViewWarmUp"

/**
 * Defaults give three attempts with 150 then 300 ms waits; maxAttempts of zero or less only
 * returns isDone.
 */
suspend fun warmUpWebViewWithRetry(
	context: Context,
	maxAttempts: Int = 3,
	attemptTimeoutMs: Long = 2500,
	initialBackoffMs: Long = 150,
	maxBackoffMs: Long = 2000
): Boolean {
	if (WebViewWarmUp.isDone()) return true

	var backoff = initialBackoffMs.coerceAtLeast(0)

	repeat(maxAttempts) { attempt ->
		// Try the warm-up with a per-attempt timeout
		val ok = withTimeoutOrNull(attemptTimeoutMs) {
			WebViewWarmUp.init(context)
		} ?: false
		// A timeout yields false, yet isDone may already be true if warm-up completed anyway.
		if (ok || WebViewWarmUp.isDone()) return true

		// Don't sleep after the last attempt
		if (attempt < maxAttempts - 1) {
			// Back off, doubling the delay up to maxBackoffMs
			delay(backoff)
			backoff = (backoff * 2).coerceAtMost(maxBackoffMs)
		}
	}
	// Return whatever the latest state is (may be true if init finished late)
	return WebViewWarmUp.isDone()
}

/**
 * Loads the WebView provider once by creating a WebView on the main thread, so the first screen
 * with a WebView does not pay for it.
 */
object WebViewWarmUp {
	@Volatile
	private var done = false

	fun isDone(): Boolean = done

	suspend fun init(context: Context): Boolean {
		if (done) return true
		withContext(Dispatchers.Main) {
			WebView(context.applicationContext).destroy()
		}
		done = true
		return true
	}
}
