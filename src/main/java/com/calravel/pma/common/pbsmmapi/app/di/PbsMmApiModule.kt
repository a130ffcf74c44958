/*
 * Lets a Dagger graph that can construct the @Inject PbsMmApiImpl supply it wherever PbsMmApi is
 * requested.
 */
package com.calravel.pma.common.pbsmmapi.app.di

import com.calravel.pma.common.pbsmmapi.api.PbsMmApi
import com.calravel.pma.common.pbsmmapi.data.PbsMmApiImpl
import dagger.Binds
import dagger.Module

@Module
interface PbsMmApiModule {
    /**
     * There is no body, because Dagger takes the parameter type as the implementation.
     */
    @Binds
    fun pbsMmApi(impl: PbsMmApiImpl): PbsMmApi
}
