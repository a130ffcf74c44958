/*
 * Shows one station's TV schedule as a horizontally scrolling grid of program cells, sized by
 * duration, in a recycled list item. On the first bind it creates a PbsVisualGridState, stores it
 * in the entry's extra so later binds reuse it, and starts the day 1 load; the state then calls
 * back into updateViews, updateViews2 or the error methods. Scrolling is tracked by hand in
 * overallXScroll, so every jump is computed as a delta from the current offset. Two posted
 * runnables drive auto-scrolling: one returns to the current program five seconds after any
 * scroll, and one moves on to the next program when it starts.
 */
package com.calravel.pma.feature.main.view.live.pbs2

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.R
import com.calravel.model.searchThumbnailOverlay
import com.calravel.pma.common.android.view.inflate
import com.calravel.pma.common.android.view.requireViewByIdCompat
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.pres.LiveItemViewType
import com.calravel.pma.feature.main.view.live.Holder
import com.calravel.pma.feature.main.view.live.pbs2.commongrid.CoordLayoutManager
import com.calravel.pma.feature.pbs.passport.view.SimpleTextBar
import com.calravel.pma.feature.pbs.tvss.data.dto.Listing
import com.calravel.pma.feature.pbs.tvss.ui.ScheduleActivity
import com.calravel.pma.feature.pbs.tvss.ui.TvProgramActivity
import java.time.LocalDate
import java.time.ZonedDateTime
import kotlin.math.abs
import org.joda.time.DateTime

class PbsScheduleHolder(
    parent: ViewGroup, val station: Station
) : Holder<LiveItemViewType.PBS_SCHEDULE_V2, StationLayout>(parent.inflate(R.layout.pbs_visual_grid_v2_station_layout)), SimpleTextBar.OnItemClickListener {

    private val context = itemView.context
    private var stationLayout: StationLayout? = null
    /**
     * The disposed status of the state's request as seen at the last bind; onBind compares against
     * it to notice when a load has finished.
     */
    var requestDisposed = false

    private var scheduleCallSign: String? = null
    private var channelId: String? = null

    /**
     * onScrolled also fires for programmatic scrolls, so auto-scrolls keep the offset current and
     * restart the five-second return timer too.
     */
    private val recyclerView = itemView.requireViewByIdCompat<RecyclerView>(R.id.recycler_view).apply {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                overallXScroll += dx
                scheduleAutoscrollToCurrent()
            }
        })
    }
    private val scrollBack = Runnable { scrollToCurrentProgram() }
    private var scrollOnNext: Runnable? = null

    var state: PbsVisualGridState? = null

    private var programs: List<Listing>? = null
    /**
     * The !! needs onBind to have set scheduleCallSign before any cell can be clicked.
     */
    private val onProgramClick = { program: Listing ->
        TvProgramActivity.start(context, program, scheduleCallSign!!, station.id)
    }
    /**
     * The layout manager must already be a CoordLayoutManager, or the cast fails; it reads cell
     * positions straight from the adapter's cells.
     */
    private val adapter = ScheduleAdapter(context, onProgramClick).also { adapter ->
        (recyclerView.layoutManager as CoordLayoutManager).setCoordGrid(adapter.cells)
        recyclerView.adapter = adapter
    }

    private val progressBar = itemView.requireViewByIdCompat<ProgressBar>(R.id.progress_bar)
    private val emptyView = itemView.requireViewByIdCompat<View>(android.R.id.empty)

    /**
     * Pixel width of one half-hour slot including both margins, e.g. 100 px size and 8 px margin
     * give 116 px.
     */
    private val halfHourLength = context.resources.let { r ->
        r.getDimensionPixelSize(R.dimen.pbs_visual_half_hour_size) +
                r.getDimensionPixelSize(R.dimen.pbs_visual_half_hour_margin) * 2
    }

    private val navBar = itemView.requireViewByIdCompat<SimpleTextBar>(R.id.navigation_bar)
    private var currentDay = ZonedDateTime.now()
    private var day2Requested = false

    init {
        navBar.setListener(this)

        // Loads the next day once the loading indicator gets attached.
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // The position is checked against the adapter's view type, so only the trailing
                // indicator cell triggers the load.
                val position = (view.getLayoutParams() as RecyclerView.LayoutParams).bindingAdapterPosition
                val adapter = recyclerView.adapter
                if (!day2Requested && adapter != null && adapter.getItemViewType(position) ==
                    ScheduleAdapter.ViewType.VT_LOAD_INDICATOR.ordinal
                ) {
                    // Fires only when the trailing loading indicator comes into view. Day 2 is
                    // requested at most once per rendering of day 1.
                    day2Requested = true
                    state!!.loadScheduleDay2()
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // no-op
            }
        })
    }

    /**
     * On the first bind, extra is null, so a new state is made and day 1 is loaded. A rebind
     * reuses the stored state and recovers the call sign and channel from it.
     */
    override fun onBind(item: StationLayout) {
        stationLayout = item
        adapter.setElementOverlayImage(item.searchThumbnailOverlay())
        if (_entry?.extra == null) {
            scheduleCallSign = item.pbsScheduleKey
            channelId = item.firstParsedPbsChannelId
            val state = PbsVisualGridState(this, scheduleCallSign!!, channelId!!, station)
            showProgress()
            state.loadScheduleDay1()
            _entry?.extra = state
            currentDay = ZonedDateTime.now()
        } else if (scheduleCallSign == null) {
            scheduleCallSign = (_entry?.extra as PbsVisualGridState).tvssCallSign
            channelId = (_entry?.extra as PbsVisualGridState).channelId
        }
        // The holder is attached to the stored state only once; later binds keep the state already
        // held.
        state = state ?: ((_entry?.extra) as PbsVisualGridState).apply {
            setHolder(this@PbsScheduleHolder)
        }

        // Nothing has changed since the last bind, because the request's disposed status still
        // matches what was recorded, so the views are left as they are.
        if (state!!.asyncState != null &&
            requestDisposed == state!!.asyncState!!.isDisposed()
        ) return
        requestDisposed = (state!!.asyncState != null
                && state!!.asyncState!!.isDisposed())

        // A disposed request means the load is done, so its listings, or an empty list, are shown.
        // Otherwise the load is still running and the progress bar stays up.
        if (requestDisposed) {
            updateViews(state!!.listings ?: emptyList())
        } else {
            showProgress()
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-arms the next-program timer that onStop cancelled.
        scheduleAutoscrollToNext()
    }

    override fun onStop() {
        recyclerView.removeCallbacks(scrollBack)
        recyclerView.removeCallbacks(scrollOnNext)
        super.onStop()
    }

    /**
     * Replaces the whole grid with a fresh day 1. Clearing day2Requested lets the new loading
     * indicator request day 2 once more.
     */
    fun updateViews(programs: List<Listing>) {
        this.programs = programs
        day2Requested = false
        // The adapter is about to be emptied, so the layout offset and overallXScroll both go back
        // to 0 and later deltas start from the grid's left edge.
        resetScrollPosition()
        adapter.clearData()
        if (programs.isNotEmpty()) {
            adapter.addPrograms(programs)
            adapter.addNextDayAndLoadingIndicators()
        }
        hideProgress()
        if (programs.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.INVISIBLE
        } else {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            scrollToProgram(programs, indexOfCurrent(programs))
            scheduleAutoscrollToNext()
        }
    }

    /**
     * Appends the second day's programs in place of the trailing indicator, leaving scroll state
     * untouched.
     */
    fun updateViews2(programs: List<Listing>) {
        adapter.removeLoadingIndicator()
        adapter.addPrograms(programs)
    }

    private fun resetScrollPosition() {
        (recyclerView.layoutManager as CoordLayoutManager).resetScrollX()
        overallXScroll = 0
    }

    private fun scrollToProgram(
        programs: List<Listing>, index: Int, smooth: Boolean = false
    ) {
        // For example, with the target cell at 580 px and overallXScroll at 200 px, the delta is
        // 380 px.
        val delta = calcOffset(programs, index) - overallXScroll
        if (smooth) recyclerView.smoothScrollBy(delta, 0)
        else recyclerView.scrollBy(delta, 0)
    }

    private fun indexOfCurrent(programs: List<Listing>): Int {
        val currTime = DateTime.now()
        // Falls back to the first program when no listing's checkTime accepts the current time.
        return programs.indices
            .firstOrNull { programs[it].checkTime(currTime) } ?: 0
    }

    private fun nonEmptyPrograms(): List<Listing>? {
        if (programs?.isNotEmpty() != true) return null
        else return programs
    }

    /**
     * The left edge of a cell is the sum of the widths of all cells before it.
     */
    private fun calcOffset(
        programs: List<Listing>, indexToPass: Int
    ): Int {
        var offset = 0
        for (i in 0 until indexToPass)
            offset += calcProgramCellWidth(programs[i])
        return offset
    }

    private var overallXScroll = 0

    /**
     * Picks the next program when now is within 2 seconds of its start but not of the current
     * one's. For example, next starts at 20:00:00 and now is 19:59:59: diffToNext is 1000 ms, so
     * the next index is returned even if checkTime still matches the earlier show.
     */
    private fun indexOfCurrentApprox(programs: List<Listing>): Int {
        val currTime = indexOfCurrent(programs)
        // Clamped so that for the last program, "next" is the program itself.
        val nextTime = (currTime + 1).coerceAtMost(programs.lastIndex)
        val currTimestamp = System.currentTimeMillis()
        val diffToCurr = abs((programs[currTime].dateTime?.millis ?: 0L) - currTimestamp)
        val diffToNext = abs((programs[nextTime].dateTime?.millis ?: 0L) - currTimestamp)
        return if (diffToCurr >= 2000 && diffToNext < 2000) nextTime else currTime
    }

    /**
     * Scrolls to pos, clamped to the list, then arms the timer for the following program, so the
     * chain continues one program at a time.
     */
    private fun scrollingTo(pos: Int) = Runnable {
        nonEmptyPrograms()?.apply {
            scrollToProgram(this, pos.coerceIn(0, this.lastIndex), true)
            scheduleAutoscrollToNext()
        }
    }

    private fun indexOfNextApprox(programs: List<Listing>) =
        (indexOfCurrentApprox(programs) + 1).coerceAtMost(programs.lastIndex)

    private fun scheduleAutoscrollToNext() {
        recyclerView.removeCallbacks(scrollOnNext)
        val programs = nonEmptyPrograms() ?: return
        val indexOfNext = indexOfNextApprox(programs)
        // The delay is the time until the next program starts; a missing start time counts as 0,
        // which gives a negative delta.
        val delta = (programs[indexOfNext].dateTime?.millis ?: 0L) - System.currentTimeMillis()
        // the day's last program has no next: it started already, and posting it again would spin
        if (delta < 0) return
        scrollOnNext = scrollingTo(indexOfNext)
        recyclerView.postDelayed(scrollOnNext, delta)
    }

    internal fun scheduleAutoscrollToCurrent() {
        recyclerView.removeCallbacks(scrollBack)
        // Each call restarts the 5-second countdown, so the return to the current program happens
        // only after scrolling stops.
        recyclerView.postDelayed(scrollBack, 5 * 1000L)
    }

    /**
     * Multiplies before dividing, so a 45-minute show at 116 px per slot is 116 * 45 / 30 = 174
     * px, with any remainder truncated.
     */
    private fun calcProgramCellWidth(p: Listing) = halfHourLength * p.minutes / 30

    fun showProgress() {
        progressBar.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    fun showGenericErrorMsg() {
        val error = context.getString(R.string.pbs__schedule_failed_to_load_schedule)
        App.toast(error)
    }

    /**
     * Leaves the list hidden, since showProgress already set it to GONE, and shows the empty view
     * in its place.
     */
    fun showDay1ErrorLoading() {
        emptyView.visibility = View.VISIBLE
        hideProgress()
        val error = context.getString(R.string.pbs__schedule_failed_to_load_schedule)
        App.toast(error)
    }

    private fun scrollToCurrentProgram() {
        val programs = nonEmptyPrograms()
        if (programs == null) {
            Log.i("PbsScheduleHolder", "Programs have not loaded yet")
            return
        }
        scrollToProgram(programs, indexOfCurrent(programs), true)
    }

    /**
     * Positions 0, 1 and 2 map to the navigation bar's three entries in order.
     */
    override fun onItemClick(pos: Int) {
        when (pos) {
            0 -> onTvNowSelect()
            1 -> onPrimetimeSelect()
            2 -> onFullScheduleSelect()
            else -> Log.e("PbsScheduleHolder", "Something go wrong")
        }
    }

    private fun onTvNowSelect() {
        // Once the calendar day has rolled over, the loaded listings are stale, so day 1 is
        // reloaded rather than scrolled.
        if (isDayChanged()) {
            currentDay = ZonedDateTime.now()
            showProgress()
            state!!.loadScheduleDay1()
        } else {
            scrollToCurrentProgram()
        }
    }

    private fun onPrimetimeSelect() {
        if (isDayChanged()) {
            currentDay = ZonedDateTime.now()
            showProgress()
            state!!.loadScheduleDay1()
        } else {
            nonEmptyPrograms()?.run {
                // Offset of half-hour slot 38, counted from the first program's slot
                val x = (38 - first().startTimeMinutes / 30) * halfHourLength
                recyclerView.smoothScrollBy(x - overallXScroll, 0)
            }
        }
    }

    private fun onFullScheduleSelect() {
        // Needs onBind to have run; the call sign is required, while the channel may be null.
        val stationLayout = this.stationLayout!!
        val context = itemView.context
        val callSign = stationLayout.pbsScheduleKey!!
        val preferredChannel = stationLayout.firstParsedPbsChannelId
        ScheduleActivity.start(context, callSign, preferredChannel, station.id)
    }

    private fun isDayChanged() =
        currentDay.toLocalDate() != LocalDate.now(currentDay.zone)
}
