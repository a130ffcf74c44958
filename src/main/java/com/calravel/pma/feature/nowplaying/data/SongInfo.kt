package com.calravel.pma.feature.nowplaying.data

/**
 * A song or program entry of a station's now-playing data. Every field is text, empty when
 * unknown; the [Mappable] fields can be filled by name from a station's mapping (SongInfoMapper).
 * Times stay as the source gives them (playDate, startTime, endTime).
 */
data class SongInfo(
    @Mappable var artistName: String = "",
    @Mappable var trackName: String = "",
    @Mappable var collectionName: String = "",
    @Mappable var composerName: String = "",
    @Mappable var conductor: String = "",
    @Mappable var trackNumber: String = "",
    @Mappable var ensembles: String = "",
    @Mappable var copyright: String = "",
    @Mappable var thumbnailUrl: String = "",
    @Mappable var itunesUrl: String = "",
    @Mappable var amazonUrl: String = "",
    @Mappable var arkivUrl: String = "",
    @Mappable var programName: String = "",
    @Mappable var programPeriod: String = "",
    @Mappable var programUrl: String = "",
    @Mappable var playDate: String = "",
    @Mappable var startTime: String = "",
    @Mappable var endTime: String = "",
) {
    companion object {
        /**
         * The "no song" marker: playing nothing known.
         */
        @JvmField
        val DUMMY = SongInfo()
    }
}
