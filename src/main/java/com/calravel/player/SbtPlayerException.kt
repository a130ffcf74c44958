/*
 * Player error with an optional cause; when details is not given, it defaults to that cause.
 */
package com.calravel.player

class SbtPlayerException @JvmOverloads constructor(
    message: String? = null,
    cause: Throwable? = null,
    val details: Any? = cause
)
    : Exception(message, cause) {

    constructor(cause: Throwable) : this(null, cause)

    companion object {
        private const val serialVersionUID = 198160962969814866L
    }
}
