/*
 * Maps each element, in index order, into a new array of reified type R.
 */
package com.calravel.pma.common.kotlin

inline fun <T, reified R> Array<T>.mapToArray(f: (T) -> R): Array<R> {
    return Array(size) { f(this[it]) }
}
