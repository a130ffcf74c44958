package com.calravel.pma.common.pbsmmapi.app.di

import com.calravel.pma.common.pbsmmapi.data.PbsMmApiConfig
import okhttp3.OkHttpClient

/**
 * Supplied by the host; these two values feed PbsMmApiImpl's constructor.
 */
interface PbsMmApiDependencies {
    val okHttpClient: OkHttpClient
    val pbsMmApiConfig: PbsMmApiConfig
}
