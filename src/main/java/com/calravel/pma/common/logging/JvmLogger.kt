/*
 * Prints each entry to standard output as "LEVEL: tag: msg", then any stack trace, with no level
 * filtering.
 */
package com.calravel.pma.common.logging

object JvmLogger : AbstractLogger {

    override fun log(level: AbstractLogger.Level, tag: String, msg: String, e: Exception?) {
        println("$level: $tag: $msg")
        e?.printStackTrace(System.out)
    }
}
