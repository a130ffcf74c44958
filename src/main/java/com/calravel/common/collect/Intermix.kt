package com.calravel.common.collect

/**
 * The items of [a] with items of [b] put between them: the first b item after
 * [initialSkipSize] a items, then one after every [frequency] a items; a frequency of zero or
 * less places only that first one. It ends with [a] (a b item due right after the last a item is
 * still placed) or earlier b items when [b] runs out. Example: skip 2, frequency 3 gives
 * a a B a a a B a a a B ...
 */
fun <T> intermix(a: Iterator<T>, b: Iterator<T>, initialSkipSize: Int, frequency: Int): Iterator<T> =
    iterator {
        var untilB = initialSkipSize.coerceAtLeast(0)
        while (true) {
            if (untilB == 0 && b.hasNext()) {
                yield(b.next())
                untilB = if (frequency > 0) frequency else -1
            }
            if (!a.hasNext()) break
            yield(a.next())
            if (untilB > 0) untilB--
        }
    }

/**
 * Ads ([adProbability]) intermixed with these items, as [intermix] does with initialSkipSize
 * [skip] and frequency [period].
 */
@JvmName("intermixWith")
fun <T> Iterator<T>.intermix(adProbability: Iterator<T>, skip: Int, period: Int): Iterator<T> =
    intermix(this, adProbability, skip, period)

fun <T> Iterator<T>.collectToList(): List<T> = asSequence().toList()
