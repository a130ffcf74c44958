/*
 * Parses server-sent event lines one at a time, and RxSse uses put as a scan accumulator, so a
 * single mutable instance carries state from line to line. After a blank line ends a message that
 * has data, isMessageComplete stays true until the next line arrives. A later field line or blank
 * line clears the data and event type, while the id and retry values carry over into later
 * messages.
 */
package com.calravel.pma.feature.triton.data.sse

/**
 * Accumulates server-sent event lines until a blank line completes a message.
 */
internal class Buffer {
    var isMessageComplete: Boolean = false
        private set

    private var lastEventId: String = DEFAULT_ID
    private var retry: Long = DEFAULT_RETRY
    private var eventType: String = DEFAULT_EVENT
    private var data: StringBuffer = StringBuffer()

    fun put(line: Line): Buffer {
        when {
            // A blank line with no data is ignored. One trailing newline is removed, so the lines
            // "data: a" and "data: b" followed by a blank line give "a\nb".
            line == Line.BLANK && !isMessageComplete -> {
                if (data.isNotEmpty()) {
                    if (data.last() == '\n') {
                        data.deleteCharAt(data.lastIndex)
                    }
                    isMessageComplete = true
                }
            }
            line == Line.BLANK -> {
                data = StringBuffer()
                eventType = DEFAULT_EVENT
                isMessageComplete = false
            }
            line != Line.BLANK -> {
                if (isMessageComplete) {
                    data = StringBuffer()
                    eventType = DEFAULT_EVENT
                    isMessageComplete = false
                }
                // Unknown field names are ignored. A retry value that is not a number resets to
                // 3000.
                val value = line.value
                when (line.field) {
                    "id" -> lastEventId = value
                    "retry" -> retry = value.toLongOrNull() ?: DEFAULT_RETRY
                    "data" -> data.append(value).append('\n')
                    "event" -> eventType = value
                }
            }
        }
        return this
    }

    /**
     * Calling this before a message is complete throws IllegalStateException.
     */
    fun buildMessage(): MessageEvent =
            if (isMessageComplete) MessageEvent(lastEventId, retry, eventType, data.toString())
            else error("event is not ready")

    companion object {
        private const val DEFAULT_ID = ""
        private const val DEFAULT_RETRY = 3000L
        private const val DEFAULT_EVENT = ""
    }
}
