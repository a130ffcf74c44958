/*
 * Turns Play Services tasks into suspending calls. runAsync adds failure and success listeners
 * that resume the caller with the task's exception or result.
 */
@file:JvmName("GoogleCloudFileStorageKt")

package com.calravel.pma.core.remotefilestorage

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Suspends until the task completes, giving up after 50 seconds.
suspend fun <T> Task<T>.runAsync(): T =
    withTimeout(timeMillis = 50_000) {
        // If the 50-second limit passes first, withTimeout cancels this suspension and throws a
        // timeout exception to the caller.
        suspendCancellableCoroutine { cont ->
            addOnFailureListener { cont.resumeWithException(it) }
                .addOnSuccessListener { cont.resume(it) }
        }
    }

private const val TAG = "GoogleCloud/Uploader"
