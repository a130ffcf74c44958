package com.calravel.player

/**
 * A media source that resolves its items (playlist expansion, the item's onPrepare hook) before a
 * player plays them. One item is prepared at a time; preparing another cancels the pending one.
 */
open class SbtMediaSourceBase(final override val items: List<SbtMediaItem>) : SbtMediaSource {
    private var preparation: SbtMediaSourcePreparation? = null
    private var listener: PreparationListener? = null

    interface PreparationListener {
        fun onItemPrepared(src: SbtMediaSourceBase, index: Int, item: SbtMediaItem)
        fun onItemPrepError(src: SbtMediaSourceBase, index: Int, item: SbtMediaItem, error: Throwable)
    }

    fun prepareItem(index: Int, listener: PreparationListener) {
        cancelPreparation()
        val item = getItem(index)
        // An item resolved before (by a wrapping player) is handed on as it is.
        if (item.resolvedUris != null) {
            listener.onItemPrepared(this, index, item)
            return
        }
        this.listener = listener
        preparation = SbtMediaSourcePreparation(this, index).also { it.execute() }
    }

    fun cancelPreparation() {
        preparation?.cancel()
        preparation = null
        listener = null
    }

    internal fun onItemPrepared(index: Int, item: SbtMediaItem) {
        preparation = null
        listener?.onItemPrepared(this, index, item)
    }

    internal fun onItemPrepError(index: Int, item: SbtMediaItem, error: Throwable) {
        preparation = null
        listener?.onItemPrepError(this, index, item, error)
    }

    override fun toString(): String = "SbtMediaSource(items=$items)"
}
