package com.calravel.pma.feature.messagerecording.data.util

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import io.reactivex.rxjava3.functions.Function
import kotlin.Pair

object InputTester {

    private val TAG = InputTester::class.simpleName
    private const val TIMEOUT_MS: Long = 10_000

    /**
     * Tests many inputs one by one and emits the first input with its successful output.
     */
    @Suppress("SameParameterValue")
    @JvmStatic
    fun <X : Any, Y : Any> run(inputs: Observable<X>, run: Function<X, Single<Y>>): Single<Pair<X, Y>> {
        // Inputs are tried in order. The first success ends the chain and stops the rest. An input
        // that errors or times out is skipped, and if no input succeeds the result fails with
        // NoSuchElementException.
        return inputs
            .concatMapMaybe { input ->
                run.apply(input)
                        .compose { timeout(it) }
                        .map { output -> Pair(input, output) }
                        .onErrorComplete()
            }
            .firstOrError()
    }

    /**
     * Each attempt is limited to 10 s and then fails with TestTimeoutException.
     */
    private fun <T : Any> timeout(upstream: Single<T>): Single<T> {
        return upstream
                .timeout(TIMEOUT_MS, TimeUnit.MILLISECONDS, Single.error { TestTimeoutException() })
    }

    class TestTimeoutException : TimeoutException() {

        companion object {
            private const val serialVersionUID = -1210952533632605864L
        }
    }
}
