@file:JvmName("WeightedRandomDistributionIteratorKt")

package com.calravel.common.math

import kotlin.random.Random

fun <T> Map<T, Double>.weightedRandomDistribution(): Iterator<T> {
    val filtered = buildMap {
        for ((element, weight) in this@weightedRandomDistribution.entries)
            // Drops zero, negative and NaN weights, since NaN > 0.0 is false.
            if (weight > 0.0)
                put(element, weight)
    }
    return when(filtered.size) {
        0 -> emptyIterator()
        // A single element repeats forever. The iterator class needs two, because it divides by
        // the total minus one weight.
        1 -> infiniteIterator(filtered.keys.first())
        else -> WeightedRandomDistributionIterator(filtered)
    }
}

private fun <T> infiniteIterator(element: T) = generateSequence { element }.iterator()
private fun <T> emptyIterator() = emptySequence<T>().iterator()

/**
 * Method to return one of the elements in this list with probability equal to
 * (weight of the element) / (sum of all weights).
 *
 * @param T the type parameter
 * @param rng the random number generator (optional)
 * @param weight the weighted selector function
 * @return one of the elements according to weighted distribution
 */
fun <T> List<T>.weightedRandom(rng: Random = Random, weight: (T) -> Double): T {
    val subtotals = map(weight)
    // the upper limit for the rng - the sum of weights
    // i.e. the cumulative weight of the whole list of elements
    val cumulativeWeight = subtotals.sum()
    val value = rng.nextDouble() * cumulativeWeight
    // determine which element was chosen by accumulating the elements' weights
    // in a similar way to a cumulative distribution function, and picking the
    // first value which exceeds the rng number
    // i.e. the domain of the CDF represents the cumulative weight
    var cumulativeElementWeight = 0.0
    for ((index, element) in subtotals.withIndex()) {
        cumulativeElementWeight += element
        // Each element owns an interval as wide as its weight. Weights 1 and 3 send a value in
        // [0,1] to the first element and (1,4] to the second.
        if (value <= cumulativeElementWeight)
            return this[index]
    }
    // this can be reached if some of the weights are NaN
    return last()
}
