package com.calravel.pma.element.liveschedulemapper.data

/**
 * Sealed class representing different ways to select from a JSON array
 */
sealed class ArraySelector {

    /**
     * Wildcard selector that joins all elements in the array using the specified separator.
     */
    data class Wildcard(val separator: String) : ArraySelector()

    /**
     * Index selector that picks the element at the given position.
     */
    data class Index(val value: Int) : ArraySelector()
}
