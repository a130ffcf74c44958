/*
 * Registers the PbsMvault API with Dagger. The station ID, key and secret come from string
 * resources and form a singleton PbsMvaultApiDependencies. PbsMvaultApiComponent turns these into
 * a PbsMvaultApi, which is also held as a singleton.
 */
package com.calravel.pma.app.di

import android.content.Context
import com.calravel.R
import com.calravel.commons.connection.http.Httpx
import com.calravel.pma.common.pbsmvaultapi.api.PbsMvaultApi
import com.calravel.pma.common.pbsmvaultapi.app.di.PbsMvaultApiComponent
import com.calravel.pma.common.pbsmvaultapi.app.di.PbsMvaultApiDependencies
import com.calravel.pma.common.pbsmvaultapi.data.PbsMvaultApiConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
object PbsMvaultApiModule {

    @Provides
    @Singleton
    fun providePbsMvaultApiDependencies(
        @ApplicationContext context: Context,
    ): PbsMvaultApiDependencies {
        // All three resources are read once, when the singleton dependencies are first created.
        val stationId = context.getString(R.string.pbs__mvault_station_id)
        val apiKey = context.getString(R.string.pbs__mvault_api_key)
        val apiSecret = context.getString(R.string.pbs__mvault_api_secret)

        return object : PbsMvaultApiDependencies {

            override val pbsMvaultApiConfig: PbsMvaultApiConfig = PbsMvaultApiConfig(
                stationId = stationId,
                apiKey = apiKey,
                apiSecret = apiSecret,
            )

            // This is fetched from Httpx.getClient() on every read rather than captured at
            // construction.
            override val okHttpClient: OkHttpClient
                get() = Httpx.getClient()
        }
    }

    /**
     * The API is a singleton, so every injection shares one component-built instance.
     */
    @Provides
    @Singleton
    fun providePbsMvaultApi(pbsMvaultApiDependencies: PbsMvaultApiDependencies): PbsMvaultApi =
        PbsMvaultApiComponent(pbsMvaultApiDependencies).pbsMvaultApi()
}
