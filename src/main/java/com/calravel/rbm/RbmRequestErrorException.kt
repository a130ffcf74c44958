package com.calravel.rbm

/**
 * The station back-end refused a request with an error list (HTTP 400).
 */
typealias RbmRequestErrorException = com.calravel.pma.common.rbmclient.api.RbmRequestErrorException
