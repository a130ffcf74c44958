package com.calravel

import com.calravel.rbm.RbmApi

object Constants {
    /**
     * The station back-end's address (RbmApi.config.baseUrl, which AppConfigDependency.init sets).
     */
    @JvmStatic
    val rbmBaseUrl: String
        get() = RbmApi.config.baseUrl.orEmpty()
}
