package com.calravel.rbm

/**
 * A station back-end login.
 */
data class Credentials(
    @JvmField val username: String,
    @JvmField val password: String
)
