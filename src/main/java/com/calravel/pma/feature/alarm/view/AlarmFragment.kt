/*
 * Shows the alarm clock screen. Each time it starts, it asks the capability manager for the
 * notifications capability before running the alarm checks. If notifications are granted, it runs
 * the full-screen-intent check and then the exact-alarm check, and each check may show its own
 * dialog. If they are denied, it shows a dialog whose OK button opens this app's notification
 * settings page. The fragment also sets the action bar title and replaces the options menu with a
 * blank one.
 */
package com.calravel.pma.feature.alarm.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import com.calravel.R
import com.calravel.pma.core.permissions.entity.Capability
import com.calravel.pma.core.permissions.ui.CapabilityManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class AlarmFragment : Hilt_AlarmFragment(R.layout.alarm_fragment) {

    @Inject
    lateinit var capabilityManager: CapabilityManager

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        actionBar?.run {
            setTitle(R.string.menu_alarm_clock_title)
        }
    }

    override fun onStart() {
        super.onStart()

        // The callback runs on every start, so the checks and prompts repeat each time the user
        // comes back to this screen until the access is given.
        capabilityManager.ensureCapability(this, setOf(Capability.NOTIFICATIONS)) { result ->
            val context = requireContext()
            if (result.allGranted) {
                // If we get to this fragment - then we need to check that the user allows full screen intents & alarms permission
                CheckFullScreenIntentPermissionHelper(context)
                CheckAlarmPermissionHelper(context)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This runs only on API 26 or later, where ACTION_APP_NOTIFICATION_SETTINGS and
                // EXTRA_APP_PACKAGE exist; on older versions a denial shows nothing.
                context.promptToOpenSystemSetting(messageStringId = R.string.alarm_notification_permission_rationale) { openNotificationSystemSettings(it) }
            }
        }
    }

    private fun openNotificationSystemSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        })
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items already added to the menu, so only the blank menu's items
        // remain.
        menu.clear()
        inflater.inflate(R.menu.blank_menu, menu)
    }
}
