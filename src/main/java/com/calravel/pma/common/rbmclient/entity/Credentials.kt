package com.calravel.pma.common.rbmclient.entity

/**
 * The user API's credentials are the station back-end login.
 */
typealias Credentials = com.calravel.rbm.Credentials
