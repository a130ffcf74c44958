/*
 * Shows the collapsed now-playing bar: an on-air heading built from the player mode and live
 * station, above the current program name. The program name arrives from a LiveData observer
 * attached only while the window is visible. Every new name also recomputes the heading, so it
 * follows mode changes.
 */
package com.calravel.pma.feature.nowplaying.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.databinding.PlayerNowPlayingCollapsedBinding
import com.calravel.pma.common.kotlin.isNeitherNullNorEmpty
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService

class NowPlayingSmallView : LinearLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        private const val TAG = "NowPlayingSmallView"

        // Recomputed on every read: an on-demand title when not live, otherwise a TV or radio
        // on-air text using the live station's name, or an empty name when no live station is
        // found.
        val onAirTitle: String
            get() {
                return if (App.audioService.isLiveMode) {
                    val liveStation = NowPlayingService.identifyLiveStation()
                    if (liveStation != null && "PBSSchedule".equals(liveStation.scheduleLiveSource, true)) { //TV
                        val onAirText = Res.str(R.string.tv_station_on_air_text)
                        // An empty format string yields "", which makes setNowPlayingTitleText
                        // hide the heading.
                        if (!onAirText.isNullOrEmpty()) {
                            String.format(onAirText, liveStation.name)
                        } else {
                            ""
                        }
                    } else if (liveStation != null) { //Radio
                        Res.str(R.string.radio_station_on_air_text, liveStation.name)!!
                    } else {
                        Res.str(R.string.radio_station_on_air_text, "")!!
                    }
                } else {
                    Res.str(R.string.nowplaying_ondemand_title)!!
                }
            }
    }

    private val binding = PlayerNowPlayingCollapsedBinding.inflate(LayoutInflater.from(context), this)
    private val nowPlaying = App.ctx()!!.nowPlaying()
    private val onProgramNameChangeListener = OnProgramNameChangeListener()

    init {
        orientation = VERTICAL
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // In a layout editor preview isInEditMode is true, and observer registration is skipped.
        if (!isInEditMode) {
            when (visibility) {
                VISIBLE -> nowPlaying.programName.observeForever(onProgramNameChangeListener)
                GONE, INVISIBLE -> nowPlaying.programName.removeObserver(onProgramNameChangeListener)
            }
        }
    }

    private fun setNowPlayingTitleText(nowPlayingTitle: String?) {
        // A null or empty title hides the heading and leaves its previous text in place.
        val show = nowPlayingTitle.isNeitherNullNorEmpty()
        if (show) {
            binding.onAirNowTextView.text = nowPlayingTitle
        }
        binding.onAirNowTextView.visibility = if (show) VISIBLE else GONE
    }

    fun setNowPlayingText(text: CharSequence?) {
        // The heading is refreshed here because the mode or live station may have changed since
        // the last program name.
        updateOnAirTitle()
        binding.nowPlayingTextView.text = text
    }

    fun setNowPlayingTextColor(color: Int) {
        binding.nowPlayingTextView.setTextColor(color)
    }

    fun setOnAirTextColor(color: Int) {
        binding.onAirNowTextView.setTextColor(color)
    }

    private fun updateOnAirTitle() {
        setNowPlayingTitleText(onAirTitle)
    }

    private inner class OnProgramNameChangeListener : Observer<String?> {
        override fun onChanged(title: String?) {
            setNowPlayingText(title)
        }
    }
}
