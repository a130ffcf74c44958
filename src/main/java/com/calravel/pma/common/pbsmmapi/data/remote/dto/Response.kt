package com.calravel.pma.common.pbsmmapi.data.remote.dto

import com.calravel.pma.common.pbsmmapi.data.remote.Api

/**
 * A Media Manager answer: one resource or a page of them in data, and links to other pages.
 */
open class Response<T> {
    var data: T? = null
    var links: Map<String, String?>? = null

    /**
     * The URL of the next page, or null on the last one.
     */
    fun next(): String? = links?.get("next")

    class Value<T>(
        var id: String,
        var type: Api.DataType?,
        var attributes: T,
    )

    class Array<T> : ArrayList<Value<T>>()
}
