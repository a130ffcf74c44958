package com.calravel.pma.feature.main.view.live

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calravel.commons.recyclerview.lifecycle.pres.ViewEntry

/**
 * A row of a station's live screen, showing the value of one view entry (T) of view type VT.
 * [onStart] and [onStop] follow the screen's lifecycle while the row is attached.
 */
abstract class Holder<VT, T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The entry last bound; null before the first bind.
     */
    var _entry: ViewEntry<T>? = null
        private set

    val entry: ViewEntry<T>
        get() = checkNotNull(_entry) { "Holder is not bound" }

    fun bind(entry: ViewEntry<T>) {
        _entry = entry
        onBind(entry.value)
    }

    abstract fun onBind(item: T)

    open fun onStart() {
    }

    open fun onStop() {
    }
}
