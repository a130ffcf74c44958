package com.calravel.rbm.impl

import com.calravel.rbm.RbmApi

/**
 * Creates the station back-end client; it reads RbmApi.config when created.
 */
class RbmApiFactory {
    fun create(): RbmApi = RbmApiImpl()
}
