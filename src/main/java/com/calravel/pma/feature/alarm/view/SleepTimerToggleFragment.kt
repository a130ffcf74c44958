/*
 * Ties the sleep timer row to SleepTimerToggleViewModel, sharing the alarm row's layout: clicks on
 * the time text and switch go to the view model, and its live data set the text and switch. A
 * non-null timePicker pair opens a 24-hour TimePickerDialog whose result goes to onTimeSelect.
 */
package com.calravel.pma.feature.alarm.view

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import com.calravel.R
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The sleep timer row: a switch and the time left (or the length chosen), which opens a picker
 * of hours and minutes.
 */
@AndroidEntryPoint
class SleepTimerToggleFragment : Hilt_SleepTimerToggleFragment(R.layout.fragment_alarm_toggle) {
    private val vm: SleepTimerToggleViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.toggle_title)
        val time = view.findViewById<TextView>(R.id.toggle_time)
        val toggle = view.findViewById<SwitchCompat>(R.id.toggle_switch)
        title.setText(R.string.sleep_timer_title)
        time.setOnClickListener { vm.onTimeTextClick() }
        // The switch flips before this runs, so isChecked is already the new value.
        toggle.setOnClickListener { vm.onToggleClick(toggle.isChecked) }
        vm.timeText.observe(viewLifecycleOwner) { time.text = it }
        vm.enabled.observe(viewLifecycleOwner) { toggle.isChecked = it }
        vm.timePicker.observe(viewLifecycleOwner) { picked ->
            if (picked == null) return@observe
            // Reset to null first, so the value redelivered after a rotation does not open the
            // dialog again.
            vm.timePicker.value = null
            TimePickerDialog(requireContext(), { _, hour, minute -> vm.onTimeSelect(hour, minute) },
                picked.first, picked.second, true).show()
        }
        // Lets the view model receive the view lifecycle's events.
        viewLifecycleOwner.lifecycle.addObserver(vm)
    }
}
