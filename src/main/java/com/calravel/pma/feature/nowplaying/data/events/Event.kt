package com.calravel.pma.feature.nowplaying.data.events

import org.threeten.bp.LocalDateTime

/**
 * A value that holds for a time [interval]. Events are immutable; the with* methods give changed
 * copies through the event's builder.
 */
abstract class Event<E : Event<E, V, B>, V, B : Event.Builder<E, V, B>>(
    val value: V,
    val interval: Interval,
) {
    val startTime: LocalDateTime get() = interval.start
    val endTime: LocalDateTime get() = interval.end

    protected abstract fun newBuilder(): B

    fun withStartTime(start: LocalDateTime): E = newBuilder().value(value).interval(interval).start(start).build()

    fun withEndTime(end: LocalDateTime): E = newBuilder().value(value).interval(interval).end(end).build()

    override fun toString(): String = "${javaClass.simpleName}($interval, $value)"

    /**
     * A start left unset is now; an end left unset is LocalDateTime.MAX (open).
     */
    abstract class Builder<E : Event<E, V, B>, V, B : Builder<E, V, B>> {
        protected var value: V? = null
        protected var start: LocalDateTime? = null
        protected var end: LocalDateTime? = null

        @Suppress("UNCHECKED_CAST")
        private fun self(): B = this as B

        fun value(value: V): B = self().also { this.value = value }

        fun interval(interval: Interval): B = self().also {
            start = interval.start
            end = interval.end
        }

        fun start(start: LocalDateTime): B = self().also { this.start = start }

        fun end(end: LocalDateTime): B = self().also { this.end = end }

        protected fun buildInterval(): Interval = Interval(start ?: LocalDateTime.now(), end ?: LocalDateTime.MAX)

        abstract fun build(): E
    }
}
