package com.calravel.async

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private val executor: ExecutorService = Executors.newCachedThreadPool()

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs the task on a background thread and hands its result, or its failure, to the callback on
 * the main thread.
 */
fun <T> runAsync(task: () -> T, callback: (Result<T>) -> Unit) {
    executor.execute {
        val result = runCatching(task)
        mainHandler.post { callback(result) }
    }
}
