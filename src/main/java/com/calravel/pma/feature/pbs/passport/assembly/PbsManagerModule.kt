/*
 * Supplies a single MvaultImpl per component, built around the injected PbsMvaultApi, so every use
 * case that injects it shares the same instance.
 */
package com.calravel.pma.feature.pbs.passport.assembly

import com.calravel.pma.common.pbsmvaultapi.api.PbsMvaultApi
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object PbsManagerModule {

    @Provides
    @Singleton
    fun mvault(pbsMvaultApi: PbsMvaultApi): MvaultImpl {
        return MvaultImpl(pbsMvaultApi)
    }
}
