/*
 * Ties the alarm row to AlarmToggleViewModel: clicks go to the view model, and its timeText,
 * enabled and timePicker live data update the views. A non-null timePicker pair opens a
 * TimePickerDialog at that hour and minute, and the choice goes back through onTimeSelect.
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
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The alarm clock row: a switch and the time of day, which opens a time picker.
 */
@AndroidEntryPoint
class AlarmToggleFragment : Hilt_AlarmToggleFragment(R.layout.fragment_alarm_toggle) {
    private val vm: AlarmToggleViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.toggle_title)
        val time = view.findViewById<TextView>(R.id.toggle_time)
        val toggle = view.findViewById<SwitchCompat>(R.id.toggle_switch)
        title.setText(R.string.alarm_clock_title)
        time.setOnClickListener { vm.onTimeTextClick() }
        // The click has already flipped the switch, so isChecked is the new state.
        toggle.setOnClickListener { vm.onToggleClick(toggle.isChecked) }
        vm.timeText.observe(viewLifecycleOwner) { time.text = it }
        // Setting isChecked from code fires no click, so there is no loop back into onToggleClick.
        vm.enabled.observe(viewLifecycleOwner) { toggle.isChecked = it }
        vm.timePicker.observe(viewLifecycleOwner) { picked ->
            if (picked == null) return@observe
            // Cleared before showing, so live data redelivering its last value, as after rotation,
            // finds null and opens no second dialog.
            vm.timePicker.value = null
            TimePickerDialog(requireContext(), { _, hour, minute -> vm.onTimeSelect(hour, minute) },
                picked.first, picked.second, DateFormat.is24HourFormat(requireContext())).show()
        }
        viewLifecycleOwner.lifecycle.addObserver(vm)
    }
}
