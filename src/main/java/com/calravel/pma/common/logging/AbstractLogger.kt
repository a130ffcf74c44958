/*
 * Logging contract shared by the platform loggers, with five severity levels from VERBOSE to
 * ERROR.
 */
package com.calravel.pma.common.logging

interface AbstractLogger {

    fun log(level: Level, tag: String, msg: String, e: Exception? = null)

    enum class Level {
        VERBOSE,
        DEBUG,
        INFO,
        WARNING,
        ERROR
    }
}
