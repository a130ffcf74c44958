/*
 * Hilt module in the singleton component that binds the two PBS auth domain interfaces to their
 * data-layer implementations. Because of @Singleton, each interface resolves to one shared
 * instance for the whole app.
 */
package com.calravel.pma.feature.pbsauth.app.di

import com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl
import com.calravel.pma.feature.pbs.auth.data.PbsUserProfileApiImpl
import com.calravel.pma.feature.pbs.auth.domain.PbsSsoApi
import com.calravel.pma.feature.pbs.auth.domain.PbsUserProfileApi

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal interface SingletonScopeBindings {
    @Binds
    @Singleton
    fun pbsSsoApi(pbsSsoApiImpl: PbsSsoApiImpl): PbsSsoApi

    @Binds
    @Singleton
    fun pbsUserProfileApi(
        pbsUserProfileApi: PbsUserProfileApiImpl
    ): PbsUserProfileApi
}
