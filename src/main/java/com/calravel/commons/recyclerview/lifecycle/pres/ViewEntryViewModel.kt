package com.calravel.commons.recyclerview.lifecycle.pres

import androidx.lifecycle.ViewModel

/**
 * A ViewModel that serves one entry of a ViewCollection. Whoever shows the entry calls [attach].
 */
abstract class ViewEntryViewModel<T> : ViewModel() {

    /**
     * The entry last attached; throws before the first.
     */
    lateinit var entry: ViewEntry<T>
        private set

    fun attach(entry: ViewEntry<T>) {
        this.entry = entry
        onEntryAttached(entry)
    }

    protected open fun onEntryAttached(entry: ViewEntry<T>) {
    }
}
