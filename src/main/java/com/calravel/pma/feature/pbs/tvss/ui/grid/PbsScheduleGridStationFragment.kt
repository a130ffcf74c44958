/*
 * Shows one day's program grid for a single channel. It observes the presentation layer's LiveData
 * to switch the progress, content and empty views and the date caption, and it passes taps on the
 * caption and arrows back to that layer. When a schedule arrives, updateViews rebuilds the time
 * and program columns, highlights the current program and posts a runnable for when the next
 * program starts. Each scroll restarts a five-second timer that returns to the current program,
 * and onStop cancels the pending runnables.
 */
package com.calravel.pma.feature.pbs.tvss.ui.grid

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.os.Bundle
import android.view.View
import android.view.View.OnLayoutChangeListener
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.calravel.App
import com.calravel.R
import com.calravel.commons.lang.LangUtils
import com.calravel.databinding.PbsGridStationLayoutBinding
import com.calravel.pma.common.android.app.activateNoButtonMode
import com.calravel.pma.common.android.content.getColorCompat
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.feature.main.view.live.StationLayoutAdapter
import com.calravel.pma.feature.pbs.tvss.data.dto.Schedule
import com.calravel.pma.feature.pbs.tvss.presentation.PbsGridPresentationLayerDraft
import java.util.Calendar
import org.joda.time.DateTime

class PbsScheduleGridStationFragment : Fragment(R.layout.pbs_grid_station_layout) {

    val vb: PbsGridStationLayoutBinding by viewBinding(PbsGridStationLayoutBinding::bind)
    /**
     * The layer is created lazily on first access, which happens in onViewCreated, so the
     * arguments from newInstance must already be set by then.
     */
    val vm: PbsGridPresentationLayerDraft by lazy {
        PbsGridPresentationLayerDraft(stationId, scheduleCallSign)
    }

    /**
     * These getters read the arguments bundle again on every access, and the !! requires
     * newInstance to have stored a non-null value.
     */
    private val scheduleCallSign get() = requireArguments().getString(ARG_SCHEDULE_CALL_SIGN)!!
    private val pbsChannelId get() = requireArguments().getString(ARG_PBS_CHANNEL_ID)!!
    private val stationId get() = requireArguments().getInt(ARG_STATION_ID)

    private val stationAtop get() = requireArguments().getSerializable(ARG_STATION_ATOP) as? Station

    /**
     * The previous row and its index let the next highlight put back that row's alternating even
     * or odd color.
     */
    private var previousHighlightedView: View? = null
    private var previousHighlightedIndex = -1
    /**
     * Stays null until the first non-empty schedule arrives, and until then highlighting and the
     * primetime jump return early.
     */
    private var programSheetAdapter: ProgramSheetAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm.dateCaption.observe(viewLifecycleOwner) {
            vb.dateCaption.text = it
        }
        vm.showProgress.observe(viewLifecycleOwner) { show ->
            vb.progressBar.isVisible = show
        }
        vm.showContent.observe(viewLifecycleOwner) { show ->
            vb.scrollView.isVisible = show
        }
        vm.showEmpty.observe(viewLifecycleOwner) { show ->
            vb.empty.empty.isVisible = show
        }
        vm.showDatePicker.observe(viewLifecycleOwner) {
            buildDatePicker(it).show()
        }
        vm.showErrorMsg.observe(viewLifecycleOwner) {
            showGenericError()
        }

        vm.updateViews.observe(viewLifecycleOwner) {
            updateViews(it!!)
        }


        vb.dateCaption.setOnClickListener {
            vm.onUserClickDateCaption()
        }
        vb.leftButton.setOnClickListener {
            vm.onUserClickLeftArrow()
        }
        vb.rightButton.setOnClickListener {
            vm.onUserClickRightArrow()
        }
        // Index 0 returns to the current program and index 1 jumps to primetime; any other index
        // does nothing.
        vb.navigationBar.setListener {
            when (it) {
                0 -> highlightCurrentProgram()
                1 -> scrollToPrimetime()
            }
        }

        // Each scroll event posts the runnable again, so it runs only after 5000 ms without
        // scrolling; scrolls at 0 s and 3 s move the return to 8 s.
        vb.scrollView.setOnScrollChangeListener { _, _, _, _, _ ->
            view.removeCallbacks(returnToCurrentProgram)
            view.postDelayed(returnToCurrentProgram, 5000L)
        }

        stationAtop?.let { atop ->
            val toPopulate = { v: View ->
                StationLayoutAdapter.forStationLayouts(atop, vm.getStationLayouts(atop))
                    .populateAtopOf(vb.stationLayouts)
            }
            // If the container is already laid out and has no pending layout, it is filled at
            // once; otherwise filling waits for the next layout pass.
            if (vb.stationLayouts.isLaidOut && !vb.stationLayouts.isLayoutRequested) {
                toPopulate(vb.stationLayouts)
            } else {
                vb.stationLayouts.addOnLayoutChangeListener(
                    object : OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            // The listener removes itself first so the station layouts are filled
                            // only once.
                            v.removeOnLayoutChangeListener(this)
                            toPopulate(v)
                        }
                    })
            }
        }
        // Loading starts only after all observers and click listeners above are registered.
        vm.loadSchedule()

    }

    /**
     * Cancels the pending return-to-current and next-program highlight runnables before the
     * fragment stops.
     */
    override fun onStop() {
        requireView().removeCallbacks(returnToCurrentProgram)
        requireView().removeCallbacks(doHighlightCurrentProgram)
        super.onStop()
    }

    /**
     * Joda months run 1 to 12 and the dialog's months run 0 to 11, so March is passed as 2, and a
     * pick of 2 becomes month 3 at midnight. Dates can be picked from 31 days before now to 15
     * days after.
     */
    private fun buildDatePicker(dateTime: DateTime): DatePickerDialog {
        val dateDialog = DatePickerDialog(
            requireContext(),
            OnDateSetListener { _, year, month, dayOfMonth ->
                vm.loadSchedule(DateTime(year, month + 1, dayOfMonth, 0, 0))
            },
            dateTime.year, dateTime.monthOfYear - 1, dateTime.dayOfMonth
        )
        dateDialog.activateNoButtonMode()
        dateDialog.datePicker.minDate = with(Calendar.getInstance()) { add(Calendar.DAY_OF_MONTH, -31); timeInMillis }
        dateDialog.datePicker.maxDate = with(Calendar.getInstance()) { add(Calendar.DAY_OF_MONTH, 15); timeInMillis }
        return dateDialog
    }


    private fun showGenericError() {
        App.toast(getString(R.string.pbs__schedule_failed_to_load_schedule))
    }

    /**
     * Both columns are cleared first. When the channel has no listings, only the empty view is
     * shown, and nothing is highlighted or scheduled.
     */
    private fun updateViews(schedule: Schedule) {
        val listings = getListings(schedule)
        vb.timeSheet.removeAllViews()
        vb.programSheet.removeAllViews()
        if (LangUtils.isEmpty(listings)) {
            vb.empty.empty.isVisible = true
            return
        }
        val timeSheetAdapter = TimeSheetAdapter(vb.timeSheet, listings)
        for (i in 0 until timeSheetAdapter.count) {
            vb.timeSheet.addView(timeSheetAdapter.getView(i))
        }
        val adapter = ProgramSheetAdapter(vb.programSheet, scheduleCallSign, pbsChannelId, listings, stationId)
        programSheetAdapter = adapter
        for (i in 0 until adapter.count) {
            vb.programSheet.addView(adapter.getView(i))
        }

        highlightCurrentProgram()

        // When the current program is the last listing, nextIndex equals the list size and no
        // highlight is scheduled.
        val currentIndex = adapter.currentProgramIndex
        val nextIndex = currentIndex + 1
        if (nextIndex < listings!!.size) {
            // when current program should end - highlight next program
            scheduleHighlight(listings[nextIndex]!!.dateTime!!.millis)
        }
        vb.scrollView.isVisible = true
    }

    /**
     * The delay is the milliseconds from now until the start. A start 90000 ms away posts after 90
     * s, and a start already past gives zero or less, so nothing is posted.
     */
    private fun scheduleHighlight(programTimeMillis: Long) {
        val delay = programTimeMillis - System.currentTimeMillis()
        if (delay > 0L) {
            vb.scrollView.postDelayed(
                doHighlightCurrentProgram,
                delay
            )
        }
    }

    /**
     * Listings are matched by the PBS channel id, not by the schedule call sign.
     */
    private fun getListings(schedule: Schedule) = schedule.searchFeedListingsByShortName(pbsChannelId)

    private val doHighlightCurrentProgram = Runnable {
        if (vm.isToday) highlightCurrentProgram()
    }

    /**
     * The row is looked up through getChildIndex, so a program index and its child position can
     * differ. The old row gets its color back by index parity, so index 3 returns to the odd
     * color. On any day but today, no row is highlighted and the grid scrolls to the top.
     */
    private fun highlightCurrentProgram() {
        val adapter = programSheetAdapter ?: return
        if (vm.isToday) {
            // scroll to current program and highlight it, previous program - unhighlight
            val currentProgramIndex = adapter.currentProgramIndex
            previousHighlightedView?.setBackgroundColor(
                if (previousHighlightedIndex % 2 == 0) evenBackgroundColor else oddBackgroundColor
            )
            val viewToHighlight = vb.programSheet.getChildAt(adapter.getChildIndex(currentProgramIndex))
            viewToHighlight.setBackgroundColor(highlightBgColor)
            previousHighlightedView = viewToHighlight
            previousHighlightedIndex = currentProgramIndex

            smoothScrollToCurrentProgram()
        } else {
            // show from top
            smoothScrollToTop()
        }
    }

    private val returnToCurrentProgram = Runnable {
        if (vm.isToday) {
            highlightCurrentProgram()
        }
    }

    /**
     * These colors are resolved through requireContext on each access, so they can only be read
     * while the fragment is attached.
     */
    private val evenBackgroundColor: Int
        get() = requireContext().getColorCompat(R.color.pbs_grid_even_list_item)
    private val oddBackgroundColor: Int
        get() = requireContext().getColorCompat(R.color.pbs_grid_odd_list_item)
    private val highlightBgColor: Int
        get() = requireContext().getColorCompat(R.color.pbs_grid_current_program_highlight)

    private fun scrollToPrimetime() {
        val adapter = programSheetAdapter ?: return
        val currentProgramOffset = adapter.primetimeOffset
        smoothScrollTo(currentProgramOffset)
    }

    private fun smoothScrollToTop() {
        smoothScrollTo(0)
    }

    private fun smoothScrollToCurrentProgram() {
        // The only caller is highlightCurrentProgram, which has already returned early if the
        // adapter was null.
        val currentProgramOffset = programSheetAdapter!!.currentProgramOffset
        smoothScrollTo(currentProgramOffset)
    }

    private fun smoothScrollTo(yPos: Int) {
        // The scroll is posted rather than run directly, so it happens after the current call
        // returns, for example after updateViews has added all rows.
        vb.scrollView.post { vb.scrollView.smoothScrollTo(0, yPos) }
    }

    companion object {
        private const val ARG_SCHEDULE_CALL_SIGN = "scheduleCallSign"
        private const val ARG_PBS_CHANNEL_ID = "pbsChannelId"
        private const val ARG_STATION_ID = "stationId"
        private const val ARG_STATION_ATOP = "stationAtop"
        private const val TAG = "PbsScheduleGrid"
        /**
         * All four values go into the arguments bundle. The station may be null, and then no
         * station layouts are filled.
         */
        fun newInstance(
            scheduleCallSign: String,
            pbsChannelId: String,
            stationId: Int,
            stationAtop: Station?,
        ): PbsScheduleGridStationFragment {
            val fragment = PbsScheduleGridStationFragment()

            val args = Bundle()
            args.putString(ARG_SCHEDULE_CALL_SIGN, scheduleCallSign)
            args.putString(ARG_PBS_CHANNEL_ID, pbsChannelId)
            args.putInt(ARG_STATION_ID, stationId)
            args.putSerializable(ARG_STATION_ATOP, stationAtop)
            fragment.arguments = args

            return fragment
        }
    }
}
