package com.calravel.common.math

import kotlin.math.ceil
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
internal class WeightedUniformDistributionIterator<T>
    (private val elementWeights: Map<T, Double>,
     randomizeElementSelection:Boolean):Iterator<T>
{
    private val weights = elementWeights.values.toDoubleArray()
    private val totalWeight = weights.sum()
    private val elements = elementWeights.keys.toList()
    private val elementsNumber = elements.size
    private val avgClusterSizes =
        DoubleArray(elementsNumber){
            val weight = weights[it]
            max(1.0, weight / (totalWeight - weight))
        }
    private val actualCount = IntArray(elementsNumber)
    private var step = 0
    private var lastChosenIndex = -1
    private var currentClusterCount = 0
    /**
     * Fixed at construction. With randomize false, neither picking nor the run check uses Random,
     * so the sequence depends only on the weights and their map order.
     */
    private val canAddWithoutExceedingClusterLimit = if (randomizeElementSelection) ::canAddWithoutExceedingLimitRng else ::canAddWithoutExceedingLimitStrict
    private val selectCandidate = if (randomizeElementSelection) ::selectByShortfallWeight else ::selectMostWanted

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

    /**
     * Counts the current pick, because step is raised before choosing. Weights 3 and 1 at step 4
     * give 3.0 and 1.0.
     */
    private fun idealCount(i: Int) = step * weights[i] / totalWeight
    private fun shortfall(i: Int) = idealCount(i) - actualCount[i]
    private fun ((Int) -> Double).shortfalls() = List(elementsNumber) { IndexedValue(it, this(it)) }
    /**
     * Differences within PRECISION_ABSOLUTE do not displace the current maximum, so near ties lean
     * toward the earlier index.
     */
    private fun selectMostWanted(candidates: List<IndexedValue<Double>>) = candidates.maxWith { i1, i2 -> compareDouble(i1.value, i2.value) }.index

    /**
     * exp keeps all weights positive. A shortfall larger by 1 makes an element e times as likely.
     */
    private fun selectByShortfallWeight(candidates: List<IndexedValue<Double>>) = candidates.weightedRandom { exp(1.0 * it.value) }.index

    private fun chooseIndexByShortfall(): Int {
        val list = ::shortfall.shortfalls()
        val candidate = selectCandidate(list)
        return if (candidate != lastChosenIndex || canAddWithoutExceedingClusterLimit(candidate))
            candidate
        else {
            // Needs two or more elements. Otherwise the list is empty and neither selector can
            // return.
            val updated = list.filter { (i, _) -> i != candidate }
            selectCandidate(updated)
        }
    }

    private fun canAddWithoutExceedingLimitStrict(index: Int): Boolean {
        // Hard run limit. Size 2.5 allows runs of 3, and size 1 forbids any immediate repeat.
        val clusterLimit = ceil(avgClusterSizes[index]).toInt()
        return currentClusterCount < clusterLimit
    }
    private fun canAddWithoutExceedingLimitRng(index: Int) = currentClusterCount + Random.nextDouble() <= avgClusterSizes[index]

    // values closer than epsilon are treated as equal
    private fun compareDouble(a: Double, b: Double, epsilon: Double = PRECISION_ABSOLUTE): Int {
        val diff = a - b
        return when {
            diff < -epsilon -> -1
            diff > epsilon -> 1
            else -> 0
        }
    }

}
