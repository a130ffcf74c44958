package com.calravel.commons.recyclerview.lifecycle.pres

/**
 * The rows of a list: its entries in order, and the view types that entries refer to by index.
 */
open class ViewCollection<VT : ViewType<*>> internal constructor(
    open val entries: List<ViewEntry<*>>,
    val viewTypes: List<VT>,
) {
    /**
     * A mutable copy; the entries themselves are shared.
     */
    fun toMutable(): MutableViewCollection<VT> = MutableViewCollection(entries.toMutableList(), viewTypes.toMutableList())
}

class MutableViewCollection<VT : ViewType<*>> internal constructor(
    override val entries: MutableList<ViewEntry<*>>,
    private val mutableViewTypes: MutableList<VT>,
) : ViewCollection<VT>(entries, mutableViewTypes) {

    /**
     * Numbers the view type in this collection (an equal one already there keeps its number) and
     * gives the function that makes entries of that type from a value.
     */
    fun <T> registerViewType(viewType: ViewType<T>): (() -> T) -> ViewEntry<T> {
        @Suppress("UNCHECKED_CAST")
        val type = viewType as VT
        var index = mutableViewTypes.indexOf(type)
        if (index == -1) {
            mutableViewTypes += type
            index = mutableViewTypes.lastIndex
        }
        return { value -> ViewEntry(index, value()) }
    }
}

fun <VT : ViewType<*>> ViewCollection<VT>?.orEmpty(): ViewCollection<VT> = this ?: ViewCollection(emptyList(), emptyList())
