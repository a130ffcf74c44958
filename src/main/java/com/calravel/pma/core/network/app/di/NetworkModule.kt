/*
 * Provides one HttpClient per component instance, backed by OkHttp. Its User-Agent is computed
 * once, from the bound context and config, when the client is created, and later calls reuse that
 * scoped instance.
 */
package com.calravel.pma.core.network.app.di

import android.content.Context
import com.calravel.pma.common.di.InstanceScope
import com.calravel.pma.common.http.api.HttpClient
import com.calravel.pma.common.http.app.HttpClientOkHttp
import com.calravel.pma.core.network.createNetworkUserAgent
import com.calravel.pma.core.network.api.NetworkComponentConfig
import dagger.Module
import dagger.Provides

@Module
internal object NetworkModule {
    @Provides @InstanceScope
    fun provideHttpClient(
        context: Context,
        config: NetworkComponentConfig,
    ): HttpClient = HttpClientOkHttp(
        userAgent = createNetworkUserAgent(context, config),
    )
}
