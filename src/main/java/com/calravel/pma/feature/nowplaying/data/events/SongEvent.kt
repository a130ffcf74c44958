package com.calravel.pma.feature.nowplaying.data.events

import com.calravel.pma.feature.nowplaying.data.SongInfo

/**
 * A song (or the no-song marker) on the air for its interval.
 */
class SongEvent private constructor(value: SongInfo, interval: Interval) :
    Event<SongEvent, SongInfo, SongEvent.Builder>(value, interval) {

    override fun newBuilder(): Builder = Builder()

    class Builder : Event.Builder<SongEvent, SongInfo, Builder>() {
        override fun build(): SongEvent = SongEvent(checkNotNull(value) { "song is not set" }, buildInterval())
    }
}
