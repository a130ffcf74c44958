/*
 * Shows and toggles an alarm for one listing. setListing stores the listing and asks the app's
 * program alarm manager whether an alarm exists for it, and each click turns the alarm on or off
 * through the same manager. The checked flag is the only state, and every change to it ends in
 * updateView, which tints the button with the active or inactive color.
 */
package com.calravel.pma.feature.pbs.tvss.ui.alarm

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import com.calravel.App
import com.calravel.pma.common.android.content.getColorCompat
import com.calravel.pma.feature.alarm.view.CheckAlarmPermissionHelper
import com.calravel.pma.feature.pbs.tvss.data.dto.Listing

/**
 * An image button which lets the user set, and remove, an alarm for a scheduled program and communicates
 * the current status through its color filter.
 */
class ScheduleAlarmView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.imageButtonStyle,
) : AppCompatImageButton(context, attrs, defStyleAttr), View.OnClickListener {
    private var listing: Listing? = null
    private var isChecked = false

    init {
        setOnClickListener(this)
        updateView()
    }

    override fun onClick(v: View) {
        if (CheckAlarmPermissionHelper(context)) {
            // Turning off ignores the manager's result and always shows unchecked, while turning
            // on shows whatever setAlarmEnabled returns.
            isChecked = if (isChecked) {
                (context.applicationContext as App).programAlarmManager.setAlarmEnabled(
                    listing,
                    !isChecked
                )
                false
            } else {
                (context.applicationContext as App).programAlarmManager.setAlarmEnabled(
                    listing,
                    !isChecked
                )
            }
        } else {
            // When the permission check does not pass, the button shows unchecked even if an alarm
            // already exists.
            isChecked = false
        }
        updateView()
    }

    fun setListing(listing: Listing) {
        this.listing = listing
        isChecked = (context.applicationContext as App).programAlarmManager.hasAlarm(listing)
        updateView()
    }

    private fun updateView() {
        updateColorFilter()
    }

    private fun updateColorFilter() {
        clearColorFilter()
        val colorResource = if (isChecked) com.calravel.R.color.pbs_grid_alarm_active else com.calravel.R.color.pbs_grid_alarm_inactive
        setColorFilter(context.getColorCompat(colorResource), PorterDuff.Mode.MULTIPLY)
    }
}
