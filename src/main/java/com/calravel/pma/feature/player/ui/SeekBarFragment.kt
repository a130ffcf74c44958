/*
 * Displays a playback seek bar driven by SeekBarViewModel LiveData, which feeds the bar its
 * position, maximum, available range, texts and colour. A user drag is clamped to the available
 * (secondary) range and sent back as a seek when the touch ends. Timeline updates are paused
 * during the drag so incoming positions cannot move the thumb, and the view model listens only
 * between onStart and onStop.
 */
package com.calravel.pma.feature.player.ui

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.viewModels
import com.calravel.R
import com.calravel.databinding.FragmentPlayerSeekBarBinding
import com.calravel.pma.common.android.view.setVisibility
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.feature.player.pres.SeekBarViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SeekBarFragment: Hilt_SeekBarFragment(R.layout.fragment_player_seek_bar) {

    internal val vm: SeekBarViewModel by viewModels()
    private val vb by viewBinding(FragmentPlayerSeekBarBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm.seekBarState.observe(viewLifecycleOwner, ::setSeekBarState)
        vm.seekCurrentPos.observe(viewLifecycleOwner, ::setSeekCurrentPos)
        vm.seekMaxPos.observe(viewLifecycleOwner, ::setSeekMaxPos)
        vm.seekAvailablePos.observe(viewLifecycleOwner, ::setSeekAvailablePos)
        vm.rightText.observe(viewLifecycleOwner, ::setRightText)
        vm.leftText.observe(viewLifecycleOwner, ::setLeftText)
        vm.seekTextColor.observe(viewLifecycleOwner) {
            vb.textLeft.setTextColor(it)
            vb.textRight.setTextColor(it)
        }
        vb.bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Stops the thumb from passing the furthest available position, for programmatic
                // updates as well; with max 600 and secondary 400, a drag to 500 snaps back to
                // 400.
                if (seekBar.progress > seekBar.secondaryProgress) {
                    seekBar.progress = seekBar.secondaryProgress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                vm.setListenToTimelineChange(false)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Seeks to the clamped progress in seconds, and timeline updates resume only after
                // the seek has been requested.
                vm.onUserSeekTo(SeekBarViewModel.Seconds(seekBar.progress))
                vm.setListenToTimelineChange(true)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        vm.startListen()
    }

    override fun onStop() {
        super.onStop()
        vm.stopListen()
    }

    private fun setSeekBarState(status: SeekBarViewModel.SeekBarState) {
        // Any state other than ENABLED swallows touches on the bar
        vb.bar.isEnabled = status != SeekBarViewModel.SeekBarState.SEEK_BAR_STATE_DISABLED
        vb.bar.setOnTouchListener(if (status == SeekBarViewModel.SeekBarState.SEEK_BAR_STATE_ENABLED) null else DummyOnTouch())
    }

    private fun setSeekCurrentPos(seconds: SeekBarViewModel.Seconds) {
        vb.bar.progress = seconds.value
        // At the live head the accessibility text announces that instead of a seconds count.
        if (vm.isAtHeadOfLive()) {
            vb.bar.contentDescription = getString(com.google.android.gms.cast.framework.R.string.cast_expanded_controller_live_head_description)
        } else {
            vb.bar.contentDescription = getString(R.string.player_control_seekbar_cd, seconds.value.toString())
        }
    }

    private fun setSeekMaxPos(seconds: SeekBarViewModel.Seconds) {
        // Negative values are ignored and the previous maximum is kept.
        if (seconds.value >= 0 && vb.bar.max != seconds.value) {
            vb.bar.max = seconds.value
        }
    }

    private fun setSeekAvailablePos(seconds: SeekBarViewModel.Seconds) {
        if (seconds.value != vb.bar.secondaryProgress) {
            vb.bar.secondaryProgress = seconds.value
        }
    }

    private fun setLeftText(cs: CharSequence?) {
        // A null value hides the left text and leaves its old content in place.
        cs?.let { vb.textLeft.text = cs }
        vb.textLeft.setVisibility(cs != null)
    }

    private fun setRightText(cs: CharSequence?) {
        // The right text stays visible, and a null value only clears it.
        vb.textRight.text = cs
    }

    /**
     * Consumes every event so the SeekBar never receives it.
     */
    class DummyOnTouch : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }
    } // DummyOnTouch

    companion object {
        const val TAG = "SeekBarFragment"
    }
}
