package com.calravel.pma.app.pma.app.di

import android.content.Context

import com.calravel.pma.app.pma.app.config.createNetworkComponentConfig
import com.calravel.pma.common.http.api.HttpClient
import com.calravel.pma.core.network.api.NetworkComponentApi
import com.calravel.pma.core.network.api.NetworkComponentConfig
import com.calravel.pma.core.network.app.di.NetworkComponent

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * Hilt module that provides network-related dependencies.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /**
     * Provides the NetworkComponentConfig.
     */
    @Provides
    @Singleton
    fun provideNetworkComponentConfig(
        @ApplicationContext context: Context,
    ): NetworkComponentConfig = createNetworkComponentConfig(context)

    /**
     * Provides the NetworkComponentApi singleton instance based on the defined config.
     */
    @Provides
    @Singleton
    fun provideNetworkComponentApi(
        config: NetworkComponentConfig,
        @ApplicationContext context: Context,
    ): NetworkComponentApi = NetworkComponent(config, context)

    /**
     * Provides the HttpClient implementation from NetworkComponentApi.
     */
    @Provides
    @Singleton
    fun provideHttpClient(networkComponentApi: NetworkComponentApi): HttpClient = networkComponentApi.httpClient()
}
