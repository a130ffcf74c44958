/*
 * Adds no bindings of its own; it pulls CoroutineDispatchersModule's bindings into the singleton
 * component.
 */
package com.calravel.pma.app.pma.app.di

import com.calravel.pma.common.http.api.HttpClient
import com.calravel.pma.feature.vastpreroll.VastPrerollLoader

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Binds VastPrerollLoader in the singleton component and builds it from the injected HttpClient.
 */
@Module
@InstallIn(SingletonComponent::class)
interface VastPrerollModule {
    companion object {
        /**
         * There is no scope annotation, so each injection gets a new loader.
         */
        @Provides
        fun vastPrerollLoader(
            httpClient: HttpClient,
        ): VastPrerollLoader = VastPrerollLoader(httpClient)
    }
}
