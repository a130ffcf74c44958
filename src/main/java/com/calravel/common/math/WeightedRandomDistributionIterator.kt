package com.calravel.common.math

import kotlin.math.exp
import kotlin.math.max
import kotlin.random.Random

/**
 * One of variant of implementations of a random sequence based on predefined frequencies of elements.
 * The idea behind the implementation is to choose the most of overdue elements (by numbers of their occurrence
 * multiplied by their weights) and randomly (based on their shortfalls from weighted amounts of occurrence)
 * choose one of them unless maximum cluster numbers is reached - in which case repeated elements will be removed
 * from the candidate elements list.
 */
internal class WeightedRandomDistributionIterator<T>(private val elementWeights: Map<T, Double>):Iterator<T> {
    private val weights = elementWeights.values.toDoubleArray()
    private val totalWeight = weights.sum()
    private val elements = elementWeights.keys.toList()
    private val elementsNumber = elements.size
    private val avgClusterSizes =
        DoubleArray(elementsNumber){
            val weight = weights[it]
            // Average run length an element needs when every other element sits between its runs,
            // never below 1. Weights 3 and 1 give 3 and 1. Needs two or more elements, or total
            // minus weight is zero.
            max(1.0, weight / (totalWeight - weight))
        }
    private val actualCount = IntArray(elementsNumber)
    private var step = 0
    private var lastChosenIndex = -1
    private var currentClusterCount = 0

    override fun next(): T {
        step += 1
        return chooseIndexByShortfall().also { i ->
            actualCount[i] += 1
            if (i == lastChosenIndex)
                currentClusterCount += 1
            else
                currentClusterCount = 1
            lastChosenIndex = i
        }.let(elements::get)
    }

    override fun hasNext(): Boolean = true

    private fun idealCount(i: Int) = step * weights[i] / totalWeight
    private fun shortfall(i: Int) = idealCount(i) - actualCount[i]
    private fun ((Int) -> Double).shortfalls() = List(elementsNumber) { IndexedValue(it, this(it)) }

    /**
     * exp keeps every weight positive, so even over-chosen elements stay possible. A shortfall
     * larger by 1 makes an element e times as likely.
     */
    private fun selectCandidate(list: List<IndexedValue<Double>>) = list.weightedRandom { exp(1.0 * it.value) }.index

    private fun chooseIndexByShortfall(): Int {
        val list = ::shortfall.shortfalls()
        val candidate = selectCandidate(list)
        return if (
                    candidate != lastChosenIndex ||
            canAddWithoutExceedingClusterLimit(candidate)) {
            candidate
        } else {
            // With a single element this list is empty, and weightedRandom then throws on last().
            val updated = list.filter { it.index != candidate }
            selectCandidate(updated)
        }
    }

    /**
     * The fractional part acts as a probability. With size 2.5 a run of 2 grows half the time, and
     * a run of 3 never grows.
     */
    private fun canAddWithoutExceedingClusterLimit(index: Int) = currentClusterCount + Random.nextDouble() <= avgClusterSizes[index]

}
