package com.calravel.pma.feature.nowplaying.data.producers

/**
 * Produces a station's now-playing songs into its playlist while started.
 */
interface NpEventProducer {
    fun start() {}

    fun stop() {}

    companion object {
        /**
         * For stations without now-playing data: produces nothing.
         */
        @JvmField
        val EMPTY: NpEventProducer = object : NpEventProducer {}
    }
}
