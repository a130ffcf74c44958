package com.calravel.commons.extension.android.app

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.concurrent.atomic.AtomicInteger

/**
 * PendingIntents made immutable as newer Android versions require. Each activity one gets its own
 * request code, so it keeps its own intent's extras; broadcasts use request code 0.
 */
object PendingIntents {
    private val requestCodes = AtomicInteger()

    @JvmStatic
    @JvmOverloads
    fun getActivity(context: Context, intent: Intent, flags: Int = 0): PendingIntent =
        PendingIntent.getActivity(context, requestCodes.incrementAndGet(), intent, flags or PendingIntent.FLAG_IMMUTABLE)

    @JvmStatic
    @JvmOverloads
    fun getBroadcast(context: Context, intent: Intent, flags: Int = 0): PendingIntent =
        PendingIntent.getBroadcast(context, 0, intent, flags or PendingIntent.FLAG_IMMUTABLE)
}
