/*
 * Shows the main menu as an expandable list whose groups are all expanded and cannot be collapsed;
 * tapping a child item navigates to that item's request. While the fragment is started, it listens
 * to the player and records in the adapter what is playing (live, news or on-demand) together with
 * the segment. The adapter's now-playing icon uses that record to open either the live screen or
 * the segment details.
 */
package com.calravel.pma.feature.main.view

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ExpandableListView
import com.calravel.R
import com.calravel.player.SbtPlayer
import com.calravel.pma.core.navigation.AppNavigation
import com.calravel.pma.feature.main.view.live.LiveFragment
import com.calravel.pma.feature.player.Player
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MenuFragment : Hilt_MenuFragment(R.layout.layout_main_menu) {

    private lateinit var menuAdapter: ExpandedMenuAdapter

    @Inject
    lateinit var navigation: AppNavigation

    @Inject
    lateinit var player: Player

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listView = view.findViewById<ExpandableListView>(R.id.listView)

        menuAdapter = ExpandedMenuAdapter(requireActivity())
        menuAdapter.setNowPlayingIconOnClickListener(nowPlayingIconOnClickListener)

        listView.setAdapter(menuAdapter)
        // The item is selected in the adapter before navigating, so items without a navigation
        // request only change the selection. Returning false reports the click as not handled.
        listView.setOnChildClickListener { _: ExpandableListView, _: View, groupPosition: Int, childPosition: Int, _: Long ->
            val menuItem = menuAdapter.selectItem(groupPosition, childPosition)
            menuItem.getNavigationRequest()?.let { nextFragment ->
                navigation.router.navigate(nextFragment)
            }
            false
        }
        // Consuming every group click stops the list from collapsing groups, which the loop below
        // opens.
        listView.setOnGroupClickListener { _, _, _, _ ->
            true
        }
        for (i in 0 until menuAdapter.getGroupCount()) {
            listView.expandGroup(i)
        }
    }

    /**
     * The callback is registered only while the fragment is started and is removed in onStop.
     * onStart runs after onViewCreated, so menuAdapter is already set when the callback fires.
     */
    override fun onStart() {
        super.onStart()
        player.addCallback(playerCallback)
    }

    override fun onStop() {
        player.removeCallback(playerCallback)
        super.onStop()
    }

    private val playerCallback = object : Player.Callback {

        // Only READY with playWhenReady true counts as playing: a paused READY and any other state
        // leave the recorded source unchanged, while IDLE clears it. For example, a non-live
        // segment with isNewsFeed true records NEWS together with that segment.
        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            if (state == SbtPlayer.PlaybackState.READY && playWhenReady) {
                if (player.isLiveMode) {
                    menuAdapter.setPlayingSource(PlayingSource.LIVE, null)
                } else {
                    // The segment is read once into a local so that the null check and the
                    // isNewsFeed read see the same value.
                    val segment = player.segment
                    val playingSource = when {
                        segment == null -> PlayingSource.NONE
                        segment.isNewsFeed -> PlayingSource.NEWS
                        else -> PlayingSource.ON_DEMAND
                    }
                    menuAdapter.setPlayingSource(playingSource, segment)
                }
            } else if (state == SbtPlayer.PlaybackState.IDLE) {
                menuAdapter.setPlayingSource(PlayingSource.NONE, null)
            }
        }
    }

    private val nowPlayingIconOnClickListener = View.OnClickListener {
        // Reads the source the callback last stored; a null source falls into the warning branch,
        // just like NONE.
        when (val playingSource = menuAdapter.getPlayingSource()) {
            PlayingSource.LIVE -> {
                navigation.router.navigate(LiveFragment::class.java)
            }
            PlayingSource.NEWS, PlayingSource.ON_DEMAND -> {
                // News and on-demand both open the details screen for the stored segment.
                val segment = menuAdapter.getPlayingSegment()
                SegmentDetailsActivity.start(
                    requireActivity(),
                    segment
                )
            }
            PlayingSource.NONE, null ->
                Log.w(TAG, "Wrong playing source for play button: $playingSource")
        }
    }

    /**
     * NONE means nothing is playing; it is set on IDLE or when a non-live player has no segment.
     */
    enum class PlayingSource {
        LIVE,
        ON_DEMAND,
        NEWS,
        NONE
    }

    companion object {
        private const val TAG = "MenuFragment"
    }
}
