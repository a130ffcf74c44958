package com.calravel.pma.common.rbmclient.api

import com.calravel.pma.common.rbm.entity.ErrorList

class RbmRequestErrorException(val body: String) : Exception(body) {
    /**
     * From the station back-end's error list; the body holds its messages.
     */
    constructor(errorList: ErrorList) : this(errorList.toString())

    /**
     * Lets callers write `"text" in e` to test the raw response body.
     */
    operator fun contains(msg: String): Boolean = body.contains(msg)
}
