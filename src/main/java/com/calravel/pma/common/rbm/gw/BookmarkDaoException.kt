package com.calravel.pma.common.rbm.gw

/**
 * A bookmark request that failed: no credentials, a refused request (the server's message) or a
 * transport error (the cause).
 */
class BookmarkDaoException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
