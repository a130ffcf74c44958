package com.calravel.pma.element.liveschedulemapper.data

/**
 * Represents a segment in a dot-separated path that selects from an array
 * @property name The field name to select
 * @property selector How to select from the array (wildcard or specific index)
 */
data class ArrayPathSegment(val name: String, val selector: ArraySelector)
