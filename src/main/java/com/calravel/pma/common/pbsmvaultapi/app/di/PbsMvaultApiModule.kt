/*
 * Binds PbsMvaultApiImpl as PbsMvaultApi, so Dagger builds it through its @Inject constructor.
 */
package com.calravel.pma.common.pbsmvaultapi.app.di

import com.calravel.pma.common.pbsmvaultapi.api.PbsMvaultApi
import com.calravel.pma.common.pbsmvaultapi.data.PbsMvaultApiImpl
import dagger.Binds
import dagger.Module

@Module
internal interface PbsMvaultApiModule {
    @Binds
    fun pbsMvaultApi(impl: PbsMvaultApiImpl): PbsMvaultApi
}
