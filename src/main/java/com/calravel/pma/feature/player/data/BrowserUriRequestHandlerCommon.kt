/*
 * Answers media-browser requests for the app's browse tree and turns play requests into Runnables.
 * Live stations come from StationService, which each call blocks on. On-demand stations, programs
 * and segments come from OnDemandData, which is loaded on first use. Every item carries a URI
 * built by path() under the browser base, shaped like /root/live/<station> or
 * /root/ondemand/<station>/<program>/<segment>. Play methods look up their target right away, but
 * the app player is called only when the returned Runnable runs. On-demand plays also send an
 * analytics event.
 */
package com.calravel.pma.feature.player.data

import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.annotation.VisibleForTesting

import com.calravel.App
import com.calravel.R
import com.calravel.pma.StationService
import com.calravel.pma.common.android.content.getResourceUri
import com.calravel.pma.common.auto.Auto
import com.calravel.pma.common.rbm.data.Stations
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.main.view.ondemand.ProgramSegmentAdapter
import com.calravel.pma.feature.player.service.common.AndroidMediaInfo
import com.calravel.pma.feature.player.service.common.BrowserUriRequestMapping
import com.calravel.pra.metrics.ConnectedInterface
import com.calravel.pra.metrics.google.OpenOnDemandItemParams
import com.calravel.rbm.api.RbmWebApi

internal class BrowserUriRequestHandlerCommon(
    private val context: Context,
    rbmWebApi: RbmWebApi,
    private val stationService: StationService
) : BrowserUriRequestMapping<AndroidMediaInfo> {
    /**
     * The loader is created at construction, but onDemandDataSupplier runs only when onDemandData
     * is first read. Kotlin's default lazy is synchronized, so threads that read it for the first
     * time at once share one result.
     */
    private val onDemandData: OnDemandData by OnDemandDataLoader(stationService, rbmWebApi).let { loader ->
        lazy { onDemandDataSupplier(loader) }
    }

    override fun empty(): List<AndroidMediaInfo> = listOf()

    override fun root(): List<AndroidMediaInfo> {
        val stations = stationService.getStationGroup().blockingGet().stations
        // Root counts stations that pass StationService.isStationPlayable, while live() lists
        // those that pass Stations.hasStream.
        val liveStations = stations.filter(StationService::isStationPlayable)
        val numOfOnDemandStations = onDemandData.stations.size
        val numOfLiveStations = liveStations.size
        val results = ArrayList<AndroidMediaInfo>(2)
        // When there is both live and on-demand content, live becomes a single folder. When there
        // is only live content, each station is listed at the root as a playable item. For
        // example, 3 live and 2 on-demand gives [live folder, ondemand folder], while 3 live and 0
        // on-demand gives 3 station items.
        if (numOfLiveStations > 0 && numOfOnDemandStations != 0) {
            results += AndroidMediaInfo(
                path("/root/live"),
                context.getString(R.string.menu_live_title),
                subtitle = null,
                context.getResourceUri(R.drawable.menu_live_icon),
                isPlayable = false
            )
        } else if (numOfLiveStations > 0) {
            for (station in liveStations) {
                results += AndroidMediaInfo(
                    path("/root/live", station.id),
                    station.name,
                    station.tagline,
                    context.getResourceUri(R.drawable.menu_live_icon),
                    isPlayable = true
                )
            }
        }
        if (numOfOnDemandStations > 0) {
            // With one on-demand station, ondemand() skips the station level and lists programs at
            // once. The folder therefore carries the grid hint that browsableItem(station) would
            // otherwise supply.
            val extra =
                if (numOfOnDemandStations == 1)
                    extraStyleBrowsableGrid()
                else
                    null
            results += AndroidMediaInfo(
                path("/root/ondemand"),
                context.getString(R.string.menu_on_demand_title),
                subtitle = null,
                context.getResourceUri(R.drawable.menu_on_demand_icon),
                isPlayable = false,
                extra
            )
        }
        return results
    }

    override fun live(): List<AndroidMediaInfo> {
        // Every call blocks the calling thread until the station group is available.
        val stations = stationService.getStationGroup().blockingGet().stations
        return stations
            .filter(Stations::hasStream)
            .map(::station2playableMediaItem)
    }

    override fun playStation(stationId: StationID): Runnable {
        val stations = stationService.getStationGroup().blockingGet().stations
        // first() throws NoSuchElementException when no station has that id. This happens now, not
        // when the Runnable runs.
        val station = stations.first { it.id == stationId }
        return Runnable {
            // The selected live station is set before playback starts, and App.ctx() is asserted
            // to be non-null.
            App.ctx()!!.model().liveSelectedStation = station
            App.ctx()!!.player().playLive(station)
        }
    }

    override fun ondemand(): List<AndroidMediaInfo> {
        val stations = onDemandData.stations
        // Zero stations gives an empty list, and one gives its programs directly, which matches
        // the grid hint in root(). Two or more give one browsable folder per station.
        return when (stations.size) {
            0 -> listOf()
            1 -> programs(stations.first().id)
            else -> stations.map(::browsableItem)
        }
    }

    override fun programs(stationId: StationID): List<AndroidMediaInfo> {
        return onDemandData.programs(stationId).map { program ->
            browsableItem(stationId, program)
        }
    }

    override fun program(stationId: StationID, programId: ProgramID): List<AndroidMediaInfo> {
        return onDemandData.segments(
            stationId,
            programId
        ).mapNotNull { segment ->
            if (segment.id != null) {
                playableItem(stationId, programId, segment)
            } else null
        }
    }

    override fun playSegment(
        stationId: StationID,
        programId: ProgramID,
        segmentId: SegmentID
    ): Runnable {
        // The program and segment lookups, the logo and the metrics event all happen at call time.
        // Only the player call is deferred.
        val program = onDemandData.program(stationId, programId)
        val segment = program.segments.getById(segmentId)
        val programLogoStr = getProgramLogo(stationId, programId)?.toString()
        sendMetrics(stationId, program, segment)
        return Runnable {
            App.ctx()!!.player().playOnDemandSegment(
                segment,
                program,
                programLogoStr,
                true
            )
        }
    }

    override fun playForSearch(q: String): Runnable {
        // Search goes in order: a matching segment, then a program, then a live station. Each run
        // block returns from the whole function on a match and falls through on null. When nothing
        // matches, error() throws IllegalStateException.
        kotlin.run {
            val (station, program, segment) = onDemandData.searchForSegment(q) ?: return@run
            return playSegment(station.id, program.id, segment.id!!)
        }
        kotlin.run {
            val (station, program) = onDemandData.searchForProgram(q) ?: return@run
            // A matched program plays its last segment. last() throws if the program has no
            // segments, and !! throws if that segment has no id.
            return playSegment(station.id, program.id, program.segments.last().id!!)
        }
        val station = onDemandData.searchForStation(q)
        if (station != null) return playStation(station.id)
        error("No playable items found")
    }

    private fun station2playableMediaItem(station: Station) = AndroidMediaInfo(
        path("/root/live", station.id),
        station.name,
        station.tagline,
        artwork = null,
        isPlayable = true
    )
    /**
     * Station folders under on-demand ask for their programs to be shown as a grid.
     */
    private fun browsableItem(station: Station) = AndroidMediaInfo(
        path("/root/ondemand", station.id),
        station.name,
        station.tagline,
        artwork = null,
        isPlayable = false,
        extraStyleBrowsableGrid()
    )

    /**
     * Program folders use the program logo, or the station logo when there is none. Without
     * either, they have no artwork.
     */
    private fun browsableItem(stationId: StationID, program: Program) = AndroidMediaInfo(
        path("/root/ondemand", stationId, program.id),
        program.title,
        subtitle = null,
        getProgramLogo(stationId, program.id),
        isPlayable = false
    )

    private fun playableItem(
        stationId: StationID,
        programId: ProgramID,
        segment: Segment
    ) = AndroidMediaInfo(
        path("/root/ondemand", stationId, programId, requireNotNull(segment.id) { "segment.id is null" }),
        segment.title,
        subtitle(segment),
        artwork = null,
        isPlayable = true
    )

    /**
     * The program logo is tried first, then the station's Chromecast logo, and null or empty
     * strings are skipped. The sequence is lazy, so the station is read only when the program has
     * no usable logo. The result is null when neither gives a logo.
     */
    private fun getProgramLogo(stationId: StationID, programId: ProgramID): Uri? =
        sequenceOf<() -> String?>(
            {
                val program = onDemandData.program(stationId, programId)
                program.programLogo
            },
            {
                onDemandData.station(stationId).logoChromecastUrl
            }
        ).mapNotNull { it() }.firstOrNull { it.isNotEmpty() }?.let { logo ->
            Uri.parse(logo)
        }

    /**
     * Asks the browsing client to show browsable children as a grid and playable children as a
     * list.
     */
    private fun extraStyleBrowsableGrid() = Bundle().apply {
        putInt(CONTENT_STYLE_BROWSABLE_HINT, CONTENT_STYLE_GRID_ITEM_HINT_VALUE)
        putInt(CONTENT_STYLE_PLAYABLE_HINT, CONTENT_STYLE_LIST_ITEM_HINT_VALUE)
    }

    private fun path(vararg path: Any) = "pma://media.service/browser" + path.joinToString("/")

    @VisibleForTesting
    internal fun subtitle(segment: Segment): String? {
        val sb = StringBuilder()
        // A null, zero or negative length leaves out the time part.
        val originalLength = segment.originalLength ?: 0
        if (originalLength > 0) {
            val minutes = originalLength / 60
            val seconds = originalLength % 60
            when {
                minutes == 0 -> sb.append("00")
                minutes < 10 -> sb.append('0').append(minutes)
                else -> sb.append(minutes)
            }
            sb.append(':')
            when {
                seconds == 0 -> sb.append("00")
                seconds < 10 -> sb.append('0').append(seconds)
                else -> sb.append(seconds)
            }
        }
        val date = segment.airDate
        if (date != null) {
            // The separator is added only when a duration was written, so a date on its own has no
            // leading " - ".
            if (sb.isNotEmpty()) sb.append(SEP_MINUS)
            sb.append(ProgramSegmentAdapter.DATE_FORMAT.format(date))
        }
        val str = sb.toString()
        return if (str.isEmpty()) null else str
    }

    private fun sendMetrics(stationId: StationID, program: Program, segment: Segment) {
        // App.ctx() is asserted to be non-null. The station name comes from on-demand data, and a
        // missing program title is sent as an empty string.
        val ctx = App.ctx()!!
        ctx.metrics().analytics().openOnDemandItem(
            OpenOnDemandItemParams(
                stationId.toString(),
                onDemandData.station(stationId).name,
                program.title ?: "",
                segment.title,
                segment.originalLength?.toString(),
                "audio"
            ).apply {
                extendSession = 1
                // Android Auto is reported as the interface when the device is in car UI mode.
                // Otherwise the device itself is reported.
                overrideConnectedInterface = if (Auto.isCarUiMode(ctx)) {
                    ConnectedInterface.AndroidAuto
                } else {
                    ConnectedInterface.Device
                }
            }
        )
    }

    companion object {
        private const val TAG = "BrowserUriRequestHC-n"

        /**
         * Specifies the key used in setting a [results][MediaDescriptionCompat]'s.
         * extra for media description document style hints for playable item list style.
         *
         * For details about supported content style extra values, see
         * [CONTENT_STYLE_SUPPORTED].
         */
        private const val CONTENT_STYLE_PLAYABLE_HINT =
            "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT"

        /**
         * Value used in [EXTRA_CONTENT_STYLE_GROUP_TITLE_HINT] or
         * [playable item][CONTENT_STYLE_PLAYABLE_HINT]/
         * [browsable item][CONTENT_STYLE_BROWSABLE_HINT]
         * hints to specify that items that belong to the same category is to be presented as a grid
         * of items.
         */
        private const val CONTENT_STYLE_GRID_ITEM_HINT_VALUE = 2

        /**
         * Specifies the key used in setting a [results][MediaDescriptionCompat]'s.
         * extra for media description document style hints for browsable item list style.
         *
         * For details about supported content style extra values, see
         * [CONTENT_STYLE_SUPPORTED].
         */
        private const val CONTENT_STYLE_BROWSABLE_HINT =
            "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT"

        /**
         * Value used in [EXTRA_CONTENT_STYLE_GROUP_TITLE_HINT] or
         * [playable item][CONTENT_STYLE_PLAYABLE_HINT]/
         * [browsable item][CONTENT_STYLE_BROWSABLE_HINT]
         * hints to specify that items that belong to the same category is to be presented as a
         * vertical list of items.
         */
        private const val CONTENT_STYLE_LIST_ITEM_HINT_VALUE = 1

        /**
         * Separator between the duration and the air date in subtitle().
         */
        private const val SEP_MINUS = " - "

        /**
         * Specifies the key used in setting a [results][MediaDescriptionCompat]'s.
         * extra for media description document style hints for group title presentation style.
         *
         * For details about supported content style extra values, see
         * [CONTENT_STYLE_SUPPORTED].
         */
        @Deprecated("Use {@link MediaConstants#DESCRIPTION_EXTRAS_KEY_CONTENT_STYLE_GROUP_TITLE}.")
        private const val EXTRA_CONTENT_STYLE_GROUP_TITLE_HINT =
            "android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT"

        /**
         * Key for the extras of [MediaBrowserServiceCompat.BrowserRoot] that indicates
         * the supported content style. A content style value would be integer type, with values of
         * [EXTRA_CONTENT_STYLE_GROUP_TITLE_HINT],
         * [CONTENT_STYLE_PLAYABLE_HINT], or
         * [CONTENT_STYLE_BROWSABLE_HINT].
         *
         * For example, A playable item with [CONTENT_STYLE_LIST_ITEM_HINT_VALUE]
         * as [CONTENT_STYLE_PLAYABLE_HINT] value will be presented as a vertical list style.
         *
         * For example, an item with [CONTENT_STYLE_GRID_ITEM_HINT_VALUE] as
         * [CONTENT_STYLE_PLAYABLE_HINT] value will be presented as a grid item.
         */
        private const val CONTENT_STYLE_SUPPORTED = "android.media.browse.CONTENT_STYLE_SUPPORTED"
    }
}
