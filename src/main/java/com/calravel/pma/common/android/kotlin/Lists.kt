/*
 * Removes and returns a mutable list's last element; throws if the list is empty.
 */
package com.calravel.pma.common.android.kotlin

fun <T> MutableList<T>.removeLastCompat() = removeLast()
