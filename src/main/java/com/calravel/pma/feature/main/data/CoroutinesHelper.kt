/*
 * Wraps a callback-based Operation as a suspend call: a non-null error resumes with that
 * exception, otherwise with the result.
 */
package com.calravel.pma.feature.main.data

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

private suspend fun <T> Operation<T>.perform(): T {
	return suspendCoroutine { continuation ->

		performAsync { result, e ->
			if (e != null) {
				continuation.resumeWithException(e)
			} else {
				continuation.resume(result)
			}
		}
	}
}
