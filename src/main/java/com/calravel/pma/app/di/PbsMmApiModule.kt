/*
 * Registers the PbsMm API with Dagger. String-resource credentials and the passport flag form a
 * singleton PbsMmApiDependencies. PbsMmApiComponent turns that into a PbsMmApi, and a named
 * provider passes the API on only when it reports itself configured.
 */
package com.calravel.pma.app.di

import android.content.Context
import com.calravel.R
import com.calravel.commons.connection.http.Httpx
import com.calravel.pma.common.pbsmmapi.api.PbsMmApi
import com.calravel.pma.common.pbsmmapi.app.di.PbsMmApiComponent
import com.calravel.pma.common.pbsmmapi.app.di.PbsMmApiDependencies
import com.calravel.pma.common.pbsmmapi.data.PbsMmApiConfig
import com.calravel.pma.feature.pbs.mm.logic.PassportConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
object PbsMmApiModule {

    @Provides
    @Singleton
    fun providePbsMmApiDependencies(
        @ApplicationContext context: Context,
        pbsPassportConfig: PassportConfig,
    ): PbsMmApiDependencies {
        val key = context.getString(R.string.pbs__mm_key)
        val secret = context.getString(R.string.pbs__mm_secret)

        return object : PbsMmApiDependencies {

            // The passport flag is read once here, so the singleton keeps the value seen when it
            // was first built.
            override val pbsMmApiConfig: PbsMmApiConfig = PbsMmApiConfig(
                key = key,
                secret = secret,
                isMobileApp = pbsPassportConfig.isPassportEnabled
            )

            // This is a getter, so Httpx.getClient() is called on each access and is not stored.
            override val okHttpClient: OkHttpClient
                get() = Httpx.getClient()
        }
    }

    /**
     * This provider is not scoped, so each injection builds a new component and API from the
     * shared dependencies.
     */
    @Provides
    fun providePbsMmCoroutineApi(pbsMmApiDependencies: PbsMmApiDependencies) =
        PbsMmApiComponent(pbsMmApiDependencies).pbsMmApi()

    // Yields null when the API is not configured
    @Provides
    @Named("PbsMmApi or null")
    fun providePbsMmCoroutineApiOrNull(pbsMmApi: PbsMmApi) =
        pbsMmApi.takeIf { it.isConfigured() }
}
