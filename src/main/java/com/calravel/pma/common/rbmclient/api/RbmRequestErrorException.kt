package com.calravel.pma.common.rbmclient.api

class RbmRequestErrorException(val body: String) : Exception(body) {
    /**
     * Lets callers write `"text" in e` to test the raw response body.
     */
    operator fun contains(msg: String): Boolean = body.contains(msg)
}
