package com.calravel.commons.extension.android.app

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * PendingIntents with request code 0, made immutable as newer Android versions require.
 */
object PendingIntents {
    @JvmStatic
    @JvmOverloads
    fun getActivity(context: Context, intent: Intent, flags: Int = 0): PendingIntent =
        PendingIntent.getActivity(context, 0, intent, flags or PendingIntent.FLAG_IMMUTABLE)

    @JvmStatic
    @JvmOverloads
    fun getBroadcast(context: Context, intent: Intent, flags: Int = 0): PendingIntent =
        PendingIntent.getBroadcast(context, 0, intent, flags or PendingIntent.FLAG_IMMUTABLE)
}
