/*
 * Static entry point that forwards each call to the current logger. d, i, w and e map to DEBUG,
 * INFO, WARNING and ERROR, and no method logs at VERBOSE.
 */
package com.calravel.pma.common.logging

object Log {

    /**
     * Set from L.logger when Log is first used, which runs detection then. Assigning another
     * logger redirects all later calls.
     */
    var logger: AbstractLogger = L.logger

    @JvmStatic
    fun d(tag: String, msg: String, e: Exception? = null) {
        logger.log(AbstractLogger.Level.DEBUG, tag, msg, e)
    }

    @JvmStatic
    fun i(tag: String, s: String, e: Exception? = null) {
        logger.log(AbstractLogger.Level.INFO, tag, s, e)
    }

    @JvmStatic
    fun w(tag: String, s: String, e: Exception? = null) {
        logger.log(AbstractLogger.Level.WARNING, tag, s, e)
    }

    @JvmStatic
    fun e(tag: String, s: String, e: Exception? = null) {
        logger.log(AbstractLogger.Level.ERROR, tag, s, e)
    }

    /**
     * Java callers do not see Kotlin default arguments, so these two-argument forms exist for
     * them. Kotlin calls without an exception also resolve to these forms.
     */
    @JvmStatic
    fun d(tag: String, msg: String) = d(tag, msg, null)

    @JvmStatic
    fun e(tag: String, s: String) = e(tag, s, null)

    @JvmStatic
    fun i(tag: String, s: String) = i(tag, s, null)

    @JvmStatic
    fun w(tag: String, s: String) = w(tag, s, null)
}
