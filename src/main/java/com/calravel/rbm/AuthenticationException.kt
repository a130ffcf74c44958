package com.calravel.rbm

/**
 * The station back-end refused the login (or none was given).
 */
typealias AuthenticationException = com.calravel.pma.common.rbmclient.api.AuthenticationException
