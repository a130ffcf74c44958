/*
 * Signals an authentication failure, with or without a message.
 */
package com.calravel.pma.common.rbmclient.api

class AuthenticationException : Exception {
    constructor()
    constructor(message: String) : super(message)
}
