package com.calravel.pma.feature.triton.data.sse

/**
 * One line of a server-sent event stream: "field: value" ("field:value", or "field" alone with an
 * empty value). A blank line ends a message; a line starting with ':' is a comment and has an empty
 * field.
 */
internal class Line(val field: String, val value: String) {
    companion object {
        val BLANK = Line("", "")

        fun from(line: String): Line {
            if (line.isEmpty()) return BLANK
            val colon = line.indexOf(':')
            if (colon < 0) return Line(line, "")
            val value = line.substring(colon + 1)
            return Line(line.substring(0, colon), value.removePrefix(" "))
        }
    }
}
