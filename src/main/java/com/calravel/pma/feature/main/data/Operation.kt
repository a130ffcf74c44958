package com.calravel.pma.feature.main.data

/**
 * A callback-style asynchronous operation: the callback gets the result, or the error that ended
 * it.
 */
fun interface Operation<T> {
    fun performAsync(callback: (result: T, error: Throwable?) -> Unit)
}
