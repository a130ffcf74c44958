package com.calravel.pma.common.rbm.entity

/**
 * The station back-end's listener account; the same document as the user API's.
 */
typealias User = com.calravel.pma.common.rbmclient.entity.User
