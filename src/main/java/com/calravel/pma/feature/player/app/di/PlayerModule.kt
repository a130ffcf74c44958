/*
 * Provides app-wide singletons for the media player. It builds the browser URI mapping from the
 * RBM web API and the station service, and a dispatcher that sends URIs under the browser base URI
 * to that mapping. It also supplies the PendingIntent that opens the launch activity from a media
 * session.
 */
package com.calravel.pma.feature.player.app.di

import android.app.PendingIntent
import android.content.Context
import android.net.Uri

import com.calravel.pma.StationService
import com.calravel.pma.feature.player.data.BrowserUriRequestHandlerCommon
import com.calravel.pma.feature.player.service.common.BrowserUriRequestMapping
import com.calravel.pma.feature.player.service.common.MediaUriDispatcher
import com.calravel.pma.feature.player.service.dispatcher.UriDispatcher
import com.calravel.pma.launchActivityPendingIntentSafe
import com.calravel.rbm.api.RbmWebApi

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Named
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class PlayerModule {
    @Provides
    @AndroidMediaInfoMapping
    @Singleton // browser
    fun mediaUriMapperForAndroidxMedia1(
        @ApplicationContext context: Context,
        rbmWebApi: RbmWebApi,
        stationService: StationService
    ): UriDispatcher.Mapping<*> =
        UriDispatcher.Mapping(
            BrowserUriRequestMapping::class.java,
            BrowserUriRequestHandlerCommon(context, rbmWebApi, stationService)
        )

    /**
     * The mapping arrives through the AndroidMediaInfoMapping qualifier from the method above.
     * This base URI is the same prefix that BrowserUriRequestHandlerCommon.path() puts on every
     * item, so the two must change together.
     */
    @Provides
    @Singleton
    internal fun mediaUriDispatcher(
        @AndroidMediaInfoMapping mapping: UriDispatcher.Mapping<*>
    ): MediaUriDispatcher = MediaUriDispatcher(
        mapping,
        Uri.parse("pma://media.service/browser")
    )

    @Provides
    @Singleton
    @Named("MediaSession launch activity PendingIntent")
    fun launchActivityPendingIntent(
        @ApplicationContext context: Context,
    ): PendingIntent = context.launchActivityPendingIntentSafe()
}
