package com.calravel.player.stream.icy

interface OnIcyMetadataListener {
    fun onMetadata(metadata: IcyMetadata)

    /**
     * Hands every block on to each listener added, in the order they were added.
     */
    class Composite : OnIcyMetadataListener {
        private val listeners = java.util.concurrent.CopyOnWriteArrayList<OnIcyMetadataListener>()

        fun add(listener: OnIcyMetadataListener) {
            listeners.addIfAbsent(listener)
        }

        fun remove(listener: OnIcyMetadataListener) {
            listeners.remove(listener)
        }

        override fun onMetadata(metadata: IcyMetadata) {
            listeners.forEach { it.onMetadata(metadata) }
        }
    }
}
