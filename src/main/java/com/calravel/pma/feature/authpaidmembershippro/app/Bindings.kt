/*
 * Dagger module for the paid membership feature. It binds the API and config provider interfaces
 * to their implementations and provides the Config and a qualified HttpClient.
 */
package com.calravel.pma.feature.authpaidmembershippro.app

import com.calravel.pma.common.http.api.HttpClient
import com.calravel.pma.common.http.app.HttpClientOkHttp
import com.calravel.pma.feature.authpaidmembershippro.data.ConfigProviderFromResources
import com.calravel.pma.feature.authpaidmembershippro.data.PaidMembershipProApiImpl
import com.calravel.pma.feature.authpaidmembershippro.entity.Config
import com.calravel.pma.feature.authpaidmembershippro.gw.ConfigProvider
import com.calravel.pma.feature.authpaidmembershippro.gw.PaidMembershipProApi
import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
internal interface Bindings {

    @Binds
    fun pmProApi(pmProApiImpl: PaidMembershipProApiImpl): PaidMembershipProApi

    @Binds
    fun configProvider(configProviderImpl: ConfigProviderFromResources): ConfigProvider

    companion object {
        /**
         * There is no scope annotation, so each injection of Config calls the ConfigProvider
         * again.
         */
        @Provides
        fun config(configProvider: ConfigProvider): Config = configProvider()

        /**
         * Each injection gets a new OkHttp-backed client, reachable only where the
         * MembershipFeatureQualifier annotation is used.
         */
        @Provides
        @MembershipFeatureQualifier
        fun httpClient(): HttpClient = HttpClientOkHttp()
    }
}
