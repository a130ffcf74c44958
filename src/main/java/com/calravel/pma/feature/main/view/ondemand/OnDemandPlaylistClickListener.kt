/*
 * Handles clicks on an episode list whose adapter mixes the play-all string with `Segment`
 * entries. The entry equal to `playAllItem` queues all of `displayList` in the audio service and
 * starts on-demand playback at its first segment; it does nothing when the list is empty. A
 * `Segment` opens its details screen. In both cases the segment is reported to analytics first,
 * tagged with the station from `metricsBundle` when one was given.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.view.View
import android.widget.AdapterView
import com.calravel.App
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.feature.main.view.SegmentDetailsActivity
import com.calravel.pma.feature.player.ui.PlayerControlHelper
import com.calravel.pra.metrics.google.OpenOnDemandItemParams

/**
 * Clicks on a program's episode list: the "play entire show" entry ([playAllItem]) plays the
 * shown episodes from the first; an episode opens its details, which play it.
 */
class OnDemandPlaylistClickListener(
    private val program: Program,
    private val displayList: List<Segment>,
    private val playAllItem: String,
    private val metricsBundle: ProgramScreenMetricsBundle?,
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The entry is read back from the adapter, so `position` must index the list the adapter
        // shows. Entries that are neither equal to the play-all string nor a `Segment` are
        // ignored.
        when (val item = parent.adapter.getItem(position)) {
            playAllItem -> displayList.firstOrNull()?.let { first ->
                report(first)
                PlayerControlHelper.forceOnDemandVisibility(true)
                // `setSegments` comes before `playOnDemand`, so the service already holds the
                // whole list when playback of its first item starts.
                App.audioService.setSegments(displayList, program.programLogo)
                App.audioService.playOnDemand(first, program.programLogo, true)
            }
            is Segment -> {
                report(item)
                // The program title is passed both as the screen title and as the parent name.
                SegmentDetailsActivity.start(
                    SegmentDetailsActivity.Arguments(item, title = program.title, parentName = program.title, useHtmlTemplate = true),
                    view.context
                )
            }
        }
    }

    /**
     * Nothing is reported when `App.ctx()`, its metrics or its analytics are null. Station id and
     * name are null when no `metricsBundle` was passed.
     */
    private fun report(segment: Segment) {
        App.ctx()?.metrics()?.analytics()?.openOnDemandItem(
            OpenOnDemandItemParams(
                metricsBundle?.stationId?.toString(), metricsBundle?.stationName, program.title,
                segment.title, null, "audio"
            )
        )
    }
}
