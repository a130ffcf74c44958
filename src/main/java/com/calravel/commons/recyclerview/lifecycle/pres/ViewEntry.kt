package com.calravel.commons.recyclerview.lifecycle.pres

/**
 * One row of a [ViewCollection]: its value, the index of its view type in the collection's
 * viewTypes, tags that link it to other objects (e.g. the layout or the filter panel it came
 * from), and an extra slot for state kept with the row. Entries are compared by identity.
 * An entry of a subtype's value is an entry of the supertype's (out T), so entries of several
 * kinds make one list.
 */
class ViewEntry<out T> internal constructor(
    val viewTypeIndex: Int,
    val value: T
) {
    val tags: MutableSet<Any> = LinkedHashSet()

    var extra: Any? = null
}
