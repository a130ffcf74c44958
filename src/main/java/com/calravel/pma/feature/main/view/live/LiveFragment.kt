/*
 * Shows the live content of a station group: station tabs, a nested station picker, the selected
 * station's content and a fixed top underwriting banner over a scaled background. Data arrives
 * from vm.stationGroupUpdates, and once at view creation from the station service's in-memory
 * group. refreshScreen rebuilds the adapters and picks the index to show, and the picker's
 * selection reaches populateStation, which updates model, the audio service and now-playing.
 * Lifecycle calls come in pairs: onStart starts the ad refresh loop and onStop ends it, while
 * onResume registers the underwriting observer and starts now-playing and onPause undoes both.
 */
package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.extension.android.content.res.bool
import com.calravel.component.UnderwritingManager
import com.calravel.databinding.FragmentLiveBinding
import com.calravel.model.entity.StationGroup
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.feature.favorites.entity.FavoriteManger
import com.calravel.pma.feature.main.interactor.DisplayFullWebViewUseCase
import com.calravel.pma.feature.main.logic.AdPlacementMetrics
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel
import com.calravel.pma.feature.main.view.MainActivity
import com.calravel.pma.feature.main.view.NestedStationPickerController
import com.calravel.pma.feature.main.view.StreamPickerAdapter
import com.calravel.pma.feature.player.ui.PlayerControlFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.Observable
import java.util.Observer

@AndroidEntryPoint
class LiveFragment : Hilt_LiveFragment(R.layout.fragment_live) {

    private val vb by viewBinding(FragmentLiveBinding::bind)
    private val vm by viewModels<LiveFragmentViewModel>()

    /**
     * Read in onCreate and set to null by the first selectStationIndexToShow call, so it steers
     * only the first selection; it is null when the fragment has no arguments.
     */
    private var argsStationId: Int? = null
    /**
     * Starts as true but is replaced by a resource flag in onViewCreated; it gates the ad refresh
     * loop in onStart and is one of the two conditions reloadLeaderboard accepts.
     */
    private var mShowLeaderboardOnLivePage = true
    /**
     * True only when both the AdWizz metadata flag and its fixed-top-banner flag are set; it lets
     * reloadLeaderboard run even when the live leaderboard flag is off.
     */
    private var showAdWizzLeaderboard  = false

    /**
     * Replaced with a new adapter on every setStationGroupAdapter call, including after
     * configuration changes.
     */
    private var stationGroupAdapter: CurrentBadStationGroupAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(context is MainActivity){
        }
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        argsStationId = arguments?.getInt("stationId")
    }

    override fun onViewCreated(v: View, state: Bundle?) {
        // scroll the favorites list
        vb.stationGroupSwipeLayout.isNestedScrollingEnabled = true

        // pull down to refresh streaming urls
        vb.stationGroupSwipeLayout.setOnRefreshListener { vm.refreshScreen() }

        setupBackgroundImage()

        // collapse the player controls when the station content is scrolled
        if (isAutoHideEnabled()) {
            // Any scroll gesture collapses the player controls; checkNotNull throws
            // IllegalStateException if PlayerControlFragment.find returns null.
            val listener: GestureDetector.OnGestureListener = object : GestureDetector.SimpleOnGestureListener() {

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    checkNotNull(PlayerControlFragment.find(this@LiveFragment)).collapse()
                    return true
                }
            }

            val gestureDetector = GestureDetectorCompat(
                requireActivity(), listener
            )
            // The listener returns false so the touch is not consumed: the detector only watches
            // gestures and the view still scrolls as usual.
            vb.stationGroupView
                .setOnTouchListener(View.OnTouchListener { _: View, event: MotionEvent ->
                    gestureDetector.onTouchEvent(event)
                    false
                })
        }

        mShowLeaderboardOnLivePage = bool(R.bool.showLiveUnderwritingAd)
        showAdWizzLeaderboard = bool(R.bool.streamMetadataAdWizz) &&
                bool(R.bool.streamMetadataAdWizzDisplayFixedTopBanner)

        // vm observes this fragment's lifecycle, while its LiveData is bound to the view lifecycle
        // so observers end with the view.
        lifecycle.addObserver(vm)
        vm.stationGroupUpdates.observe(viewLifecycleOwner) { refreshScreen(it) }
        vm.progress.observe(viewLifecycleOwner, vb.stationGroupSwipeLayout::setRefreshing)

        // Fills the screen from the in-memory group at once, without waiting for vm; the resource
        // flag decides whether the last selected station takes part in choosing the index.
        refreshScreen(
            App.ctx()!!.stationService().stationGroupFromMem,
            Ctx.resBool(R.bool.rememberLastSelectedStation)
        )
    }

    override fun onStart() {
        super.onStart()
        if (mShowLeaderboardOnLivePage) {
            scheduleUnderwritingRefreshing()
        }
        // When FavoriteManger asks for it, the first child of stationGroupView, if it is a
        // RecyclerView, is fully rebound.
        if(FavoriteManger.hacks.shouldUpdateUiOnLiveFragment()) {
            vb.stationGroupView.getChildAt(0)?.let {  v ->
                if (v is RecyclerView) {
                    v.adapter?.notifyDataSetChanged()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        val station = currentStation
        // Now-playing starts only in live mode with a selected station; the returned id is kept so
        // onPause can stop that request.
        if (App.audioService.isLiveMode && station != null) {
            npSrvReqId = App.ctx()!!.nowPlayingLiveData().start(station)
        }
        // Registered here and removed in onPause, so banner updates are handled only while the
        // fragment is resumed.
        App.ctx()!!.underwritingManager.updates.addObserver(leaderboardUpdObserver)
        reloadLeaderboard(false)
    }

    override fun onPause() {
        App.ctx()!!.underwritingManager.updates.deleteObserver(leaderboardUpdObserver)
        App.ctx()!!.nowPlayingLiveData().stop(npSrvReqId)
        super.onPause()
    }

    override fun onStop() {
        // Removing adRefresh ends the self-rescheduling loop begun in onStart.
        view?.removeCallbacks(adRefresh)
        super.onStop()
    }

    /**
     * Rebuilds the background matrix, tabs and adapter for the new configuration; the banner
     * reload is delayed by 100 ms through a Handler on the current thread's looper, and
     * reloadLeaderboard's isAdded check makes a late run return early.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupBackgroundImage()
        vb.stations.tabs.notifyDataSetChanged()
        setStationGroupAdapter(model.stationGroup)
        vb.stationGroupView.updateCurrentStation()

        // reload the underwriting view shortly after the configuration change
        Handler()
            .postDelayed({
                reloadLeaderboard(false)
            }, 100L)
    }

    /**
     * force is passed through to the underwriting view for timed refreshes; lifecycle and observer
     * reloads pass false.
     */
    private fun onRefreshAds() = reloadLeaderboard(true)

    /**
     * An empty station list shows a toast and keeps the current UI; an IndexOutOfBoundsException
     * while building it restarts the app. The tabs are shown only when the adapter holds more than
     * one first-level station.
     */
    internal fun refreshScreen(stationGroup: StationGroup, useLastSelected: Boolean = true) {
        try {
            if (stationGroup.stations.isEmpty()) {
                App.toast("Empty data")
                return
            }

            setStationGroupAdapter(stationGroup)

            val selectedStationIndex = selectStationIndexToShow(stationGroup, useLastSelected)

            val adapter = StreamPickerAdapter(stationGroup.firstLevelStations, true)
            vb.stations.tabs.isVisible = adapter.count > 1
            vb.stations.tabs
                .setDataAdapter(adapter, vb.stations.pageIndicator)


            // adjust first tab (parent station) and child tab index to show proper station

            val parentStationIndex: Int = stationGroup
                .getParentIndexByChildIndex(selectedStationIndex)
            val selectedStation: Station? = stationGroup[selectedStationIndex]

            vb.stations.tabs.setCurrentItem(parentStationIndex)


            // The controller selects the station inside its parent tab and sends each selection to
            // populateStation.
            val controller = NestedStationPickerController(vb.stations.tabs, stationGroup, selectedStationIndex)
            controller.listener = NestedStationPickerController.OnStationSelectListener { populateStation(it) }
            controller.performSelectStation(selectedStation!!)
        } catch (e: IndexOutOfBoundsException) {
            Log.w(TAG, "No stations data available, reload app")
                App.restart(requireContext())
        }
    }

    private fun setStationGroupAdapter(sg: StationGroup) {
        stationGroupAdapter = CurrentBadStationGroupAdapter(requireContext(), sg)
        vb.stationGroupView.setAdapter(stationGroupAdapter)
    }

    /**
     * Each run refreshes the banner with force and posts itself again, so the banner refreshes
     * every delay until onStop removes it.
     */
    private val adRefresh: Runnable = Runnable {
        onRefreshAds()
        scheduleUnderwritingRefreshing()
    }

    /**
     * With a delay of 30000 the banner refreshes every 30 s; a missing primary station or a delay
     * of 0 or less schedules nothing.
     */
    private fun scheduleUnderwritingRefreshing() {
        val delay: Long = model.primaryStation?.refreshUnderwritingDelayMillis
            ?: 0

        if (delay > 0) {
            view?.postDelayed(adRefresh, delay)
        }
    }

    /** select station to show according to priority:
     * - argument value
     * - last selected
     * - station id from resource
     * - station id from settings
     *
     * @return station index to show
     */
    private fun selectStationIndexToShow(
        sg: StationGroup,
        rememberLastSelected: Boolean
    ): Int {

        // list order defines the priority
        val handlers: List<() -> Int?> = listOf(
            { argsStationId?.also { argsStationId = null } },
            { if (rememberLastSelected) model.liveSelectedStation?.id else null },
            { Ctx.resInt(R.integer.stationToShow) },
            { App.settings.stationId }
        )

        // mapNotNull runs every handler before any match is checked, so argsStationId is always
        // cleared. Example: argument id 7 is not in the group (index -1) and the last selected id
        // is at index 2, so 2 is returned; if no id matches, index 0 is used.
        return handlers
            .mapNotNull { it() }
            .map { stationId: Int -> sg.getIndexById(stationId) }
            .firstOrNull { it > -1 }
            ?: 0
    }

    private val currentStation: Station?
        get() = model.liveSelectedStation

    /**
     * Reads as not added, or both banner flags off. The underwriting is refreshed for the current
     * station before its banner is read, and the container is hidden when there is no banner.
     */
    private fun reloadLeaderboard(force: Boolean) {
        if (!isAdded || !mShowLeaderboardOnLivePage && !showAdWizzLeaderboard) {
            return
        }
        currentStation?.let {
            val uwManager: UnderwritingManager = App.ctx()!!.underwritingManager
            uwManager.refreshLiveUnderwriting(it)
            val adPayload = uwManager.liveBannerUnderwriting
            vb.adContainer.setDisplaying(adPayload != null)
            if (adPayload != null)
                vb.underwritingAdView.setUnderwriting(
                    adPayload,
                    AdPlacementMetrics.Fixed_Top,
                    force
                )
        }
    }

    /**
     * A null station is ignored. model and the audio service are updated before the index check,
     * so a station missing from vm's group still becomes the selection, and only
     * vm.refreshScreenOld runs after that.
     */
    private fun populateStation(s: Station?) {
        if (s != null) {
            model.liveSelectedStation = s
            App.audioService.setLiveDataAndSwitchIfPlayableAndLiveModeAndIdle(s)

            val index: Int = vm.stationGroup.stations.indexOf(s)
            if(index == -1){
                vm.refreshScreenOld()
                return
            }

            // Pull-to-refresh is turned off for stations with full web view content or a grid
            // schedule.
            val noPullToRefresh: Boolean = (
                    DisplayFullWebViewUseCase.containsFullWebView(s) ||
                            LiveFragmentViewModel.containsGridSchedule(s)
                    )
            vb.stationGroupSwipeLayout.isEnabled = !noPullToRefresh
            vb.stationGroupView.selectedStationPosition = index

            val stationAdapter: CurrentBadStationGroupAdapter =
                checkNotNull(vb.stationGroupView.adapter) { "adapter should be already initialized" }

            if (stationAdapter.getStationViewType(index) ==
                CurrentBadStationGroupAdapter.StationViewType.SINGLE_PBS_SCHEDULE_GRID) {
                val meta = App.ctx()!!.metrics()
                meta.setScreenName(context, "Schedule")
            }
            reloadLeaderboard(false)
            val audio = App.audioService
            // Now-playing is switched unless on-demand playback is active and started; the request
            // id is replaced with the one checkAndSwitch returns.
            if (!audio.isOnDemandMode || !audio.isStarted) {
                npSrvReqId = App.ctx()!!.nowPlayingLiveData().checkAndSwitch(currentStation, npSrvReqId)
            }
        }
    }

    /**
     * Stays -1 until now-playing is first started, and is then passed to stop and checkAndSwitch.
     */
    private var npSrvReqId = -1

    /*
        Scale the background to fill the view, keeping the top edge in place:
            - a wider image fits vertically and is centered horizontally
            - a taller image fits horizontally, the bottom is cut off
       */
    private fun setupBackgroundImage() {
        val imgView = vb.background
        imgView.setImageResource(R.drawable.bg_live_screen)
        // Posting waits for layout so width and height are not zero; the ImageView applies
        // imageMatrix only when its scale type is MATRIX.
        imgView.post {
            val drawable: Drawable = imgView.drawable

            // Get the dimensions of the image view and the drawable
            val vw: Float = imgView.width.toFloat()
            val vh: Float = imgView.height.toFloat()
            val iw: Float = drawable.intrinsicWidth.toFloat()
            val ih: Float = drawable.intrinsicHeight.toFloat()

            // Calculate the appropriate scale to fill the view
            val scale: Float
            val dx: Float

            // Example: a 1080x1920 view (ratio 0.5625) with a 1000x1000 image (ratio 1) takes this
            // branch, so scale is 1.92, the scaled width is 1920 and dx is -420, cutting 420 px
            // from each side. A 500x2000 image (ratio 0.25) takes the other branch with scale
            // 2.16, which makes it 4320 px tall with the bottom cut off.
            if (iw / ih >= vw / vh) {
                scale = vh / ih
                // Calculate the horizontal offset to center the image
                dx = (vw - iw * scale) / 2f
            } else {
                scale = vw / iw
                dx = 0f
            }

            // Create and apply the matrix
            val matrix = Matrix()
            matrix.setScale(scale, scale)
            matrix.postTranslate(dx, 0f)
            imgView.imageMatrix = matrix
        }
    }

    /**
     * Each underwriting update reloads the banner without force.
     */
    private val leaderboardUpdObserver: Observer = Observer { _: Observable?, _: Any? ->
        reloadLeaderboard(false)
    }

    companion object {

        private val TAG: String = LiveFragment::class.java.simpleName

        @JvmField
        var updateStationsTable = false

        @Deprecated("TODO: use androidx extension with scopes")
        val SCHEDULER_TOKEN = Any()

        /**
         * Device type picks the flag: a tablet uses the tablet flag and a phone the phone flag, so
         * a tablet with only the phone flag set gets no auto-hide.
         */
        fun isAutoHideEnabled(): Boolean {
            val isTablet: Boolean = Ctx.resBool(R.bool.isTablet)
            val allowAutoHideInTablet: Boolean = Ctx.resBool(R.bool.allowScheduleAutohideInTablet)
            val allowAutohideInPhone: Boolean = Ctx.resBool(R.bool.allowScheduleAutohideInPhone)
            return (isTablet && allowAutoHideInTablet) || (!isTablet && allowAutohideInPhone)
        }
    }
}
