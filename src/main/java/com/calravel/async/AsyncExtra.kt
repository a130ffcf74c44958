/*
 * Runs a request once in the background and passes its Result to whichever listener is attached
 * when the result arrives. requestData starts performRequest through runAsync only on the first
 * call. onRequestResult stores the result and notifies the consumer. refresh moves the consumer
 * from an old instance to a new one, and a result that arrived earlier is not replayed.
 */
package com.calravel.async

import kotlin.Result

abstract class AsyncExtra<T, A : AsyncExtra<T, A, C>, C : AsyncExtra.Listener<T, A, C>> {

    interface Listener<T, A : AsyncExtra<T, A, C>, C : Listener<T, A, C>> {
        fun onReceiveAsyncResult(asyncExtra: A, result: Result<T>)
    }

    @Suppress("UNCHECKED_CAST")
    private val self: A = this as A

    private var consumer: C? = null

    internal var result: Result<T>? = null
        private set
    /**
     * null means never requested, false means in flight, and true means onRequestResult has run.
     */
    private var finished: Boolean? = null

    fun getData(): T? {
        return result?.getOrNull()
    }

    protected abstract fun performRequest(): T

    fun requestData(): Boolean {
        if (finished == null) {
            finished = false
            runAsync({ performRequest() }, { onRequestResult(it) })
        }
        return finished == true
    }

    protected open fun onRequestResult(result: Result<T>) {
        finished = true
        this.result = result
        consumer?.onReceiveAsyncResult(self, result)
    }

    companion object {

        fun <T, A : AsyncExtra<T, A, C>, C : Listener<T, A, C>> refresh(old: A?, actual: A, consumer: C): A {
            old?.consumer = null
            actual.consumer = consumer
            return actual

        }

    }

}
