/*
 * Supplies the OkHttp client and config that PbsMvaultApiImpl's constructor needs.
 */
package com.calravel.pma.common.pbsmvaultapi.app.di

import com.calravel.pma.common.pbsmvaultapi.data.PbsMvaultApiConfig
import okhttp3.OkHttpClient

interface PbsMvaultApiDependencies {
    val okHttpClient: OkHttpClient
    val pbsMvaultApiConfig: PbsMvaultApiConfig
}
