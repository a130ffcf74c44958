package com.calravel.pma.common.rbm.entity

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The body of a 400 answer: `<errors><error>Login has already been taken</error></errors>`.
 */
@Root(name = "errors", strict = false)
class ErrorList {
    @field:ElementList(entry = "error", inline = true, required = false)
    var errors: MutableList<String> = mutableListOf()

    /**
     * The messages, one a line.
     */
    override fun toString(): String = errors.joinToString("\n")
}
