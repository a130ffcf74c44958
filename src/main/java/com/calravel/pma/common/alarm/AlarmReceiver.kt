package com.calravel.pma.common.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the system alarms that AlarmManagerContext schedules and posts their signals back.
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val data = intent.data ?: return
        AlarmManagerContext.getSharedInstance(context).postReceivedSignal(data)
    }
}
