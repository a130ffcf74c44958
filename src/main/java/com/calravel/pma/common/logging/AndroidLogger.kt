/*
 * Writes log entries to the Android system log, translating the common levels to Android
 * priorities and appending any exception's stack trace to the message.
 */
package com.calravel.pma.common.logging

import android.util.Log as AndroidLog

object AndroidLogger : AbstractLogger {

    override fun log(level: AbstractLogger.Level, tag: String, msg: String, e: Exception?) {
        val androidLevel = toAndroidLogLevel(level)
        // Entries whose tag is not loggable at this priority are dropped without building the
        // message string.
        if (AndroidLog.isLoggable(tag, androidLevel)) {
            AndroidLog.println(
                androidLevel,
                tag,
                e?.let { msg + "\n" + AndroidLog.getStackTraceString(it) } ?: msg
            )
        }
    }

    /**
     * The mapping is one to one, so no level falls through.
     */
    private fun toAndroidLogLevel(level: AbstractLogger.Level): Int {
        return when (level) {
            AbstractLogger.Level.VERBOSE -> AndroidLog.VERBOSE
            AbstractLogger.Level.DEBUG -> AndroidLog.DEBUG
            AbstractLogger.Level.INFO -> AndroidLog.INFO
            AbstractLogger.Level.WARNING -> AndroidLog.WARN
            AbstractLogger.Level.ERROR -> AndroidLog.ERROR
        }
    }
}
