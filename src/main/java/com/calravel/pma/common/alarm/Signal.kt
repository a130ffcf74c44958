package com.calravel.pma.common.alarm

import java.time.Instant

/**
 * App-wide simple way to communicate between components that doesn't strongly depend on each other.
 * Provides a mutable way to exchange data between providers and their consumers through system context.
 *
 * Used to send data between app modules and reactively react to it.
 *
 * @property target Name of the target: one who sends and receives data.
 * @property payload Data that have been send by sender and would be received by one of the audience.
 */
class Signal(
    val target: String,
) {
    /**
     * Stays null until an AlarmManager attaches; until then schedule() and cancel() throw
     * IllegalStateException.
     */
    private var alarmManager: AlarmManager? = null

    val payload: MutableMap<String, String> = mutableMapOf()

    /**
     * A null value removes the key, so the payload never holds null.
     */
    fun putParam(
        key: String,
        value: String?,
    ): Signal = apply { value?.let { payload[key] = it } ?: payload.remove(key) }

    fun getParam(key: String): String? = payload[key]

    fun schedule(time: Instant): Signal = checkNotNull(alarmManager)
        .schedule(this, time)
        .let { this }

    fun cancel(): Signal = checkNotNull(alarmManager)
        .cancel(this)
        .let { this }

    /**
     * Ignores the attached manager; target and payload alone decide, as they do in the alarm's
     * uri.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Signal) return false
        return target == other.target &&
            payload == other.payload
    }

    /**
     * Uses the same fields as equals, so equal signals hash alike.
     */
    override fun hashCode(): Int = 31 * target.hashCode() + payload.hashCode()

    internal fun setAlarmManager(alarmManager: AlarmManager): Signal = apply { this.alarmManager = alarmManager }

    override fun toString(): String = "Signal(target='$target', payload=$payload, alarmManager=$alarmManager)"
}
