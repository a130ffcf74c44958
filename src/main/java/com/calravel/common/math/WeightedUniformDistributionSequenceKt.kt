/*
 * Keeps only entries with positive weight and returns an iterator: empty for none, the lone
 * element repeated forever for one, otherwise WeightedUniformDistributionIterator, with randomize
 * choosing random or strict selection.
 */
@file:JvmName("WeightedUniformDistributionSequenceKt")

package com.calravel.common.math

internal const val PRECISION_ABSOLUTE = 0.0001


fun <T> Map<T, Double>.weightedUniformDistribution(randomize: Boolean=true): Iterator<T> {
    val filtered = buildMap {
        for ((element, weight) in this@weightedUniformDistribution.entries)
            // Zero, negative and NaN weights fail this test, so they never appear.
            if (weight > 0.0)
                put(element, weight)
    }
    return when(filtered.size) {
        0 -> emptyIterator()
        1 -> infiniteIterator(filtered.keys.first())
        else -> WeightedUniformDistributionIterator(filtered, randomize)
    }
}

private fun <T> infiniteIterator(element: T) = generateSequence { element }.iterator()
private fun <T> emptyIterator() = emptySequence<T>().iterator()
