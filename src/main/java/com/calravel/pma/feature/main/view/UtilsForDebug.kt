/*
 * Builds a one-line description of the current call stack for debug logging. It throws and catches
 * an exception, parses each stack trace line into function, file and line number, skips the first
 * three frames, and merges neighbouring frames from the same file.
 */
package com.calravel.pma.feature.main.view

import android.util.Log

internal fun catchStackTrace(): String {
    // Splits a stack trace line into (function, file, line number).
    fun parse(line: String): Triple<String, String, String>? {
        // For "\tat com.a.B.foo(B.kt:12)" this gives function "\tat.com.a.B.foo", file "B.kt" and
        // line "12"; header lines without '(' and frames without a line number give null.
        val parts = line.split(' ').takeLast(2).joinToString(".").split('(')
        if (parts.size != 2) {
            return null
        }
        val function = parts[0]
        val location = parts[1].removeSuffix(")").split(':')
        if (location.size != 2) {
            return null
        }
        return Triple(function, location[0], location[1])
    }

    return try {
        error("Fake exception to catch stack trace")
    } catch (e: Throwable) {
        Log.getStackTraceString(e)
            .lines()
            .mapNotNull { parse(it) }
            .drop(3)
            .combineTrace()
            .joinToString("") { (function, file) -> "($function,$file)" }
    }
}

/**
 * Folds runs of frames from the same file into one, joining functions and lines with '-': (a,
 * X.kt, 1), (b, X.kt, 5), (c, Y.kt, 2) become (a-b, X.kt, 1-5), (c, Y.kt, 2).
 */
private fun List<Triple<String, String, String>>.combineTrace(): List<Triple<String, String, String>> {
    val m = mutableListOf<Triple<String, String, String>>()
    for (t in this) {
        if (m.isEmpty()) {
            m.add(t)
            continue
        }
        val previous = m.last()
        if (previous.second == t.second) {
            m[m.size - 1] = previous.copy(
                first = previous.first + '-' + t.first,
                third = previous.third + '-' + t.third
            )
        } else {
            m.add(t)
        }
    }
    return m
}
