/*
 * Gives the feeds component its dependencies by way of Hilt, then passes them to it by hand. A
 * Hilt provider builds an anonymous FeedsDependencies from app string resources, the app user
 * agent and the Httpx helpers. An entry point exposes that provider, and inject reads it from the
 * application's singleton component and hands it to FeedsComponent.init. The application passed to
 * inject must already have its Hilt singleton component.
 */
package com.calravel.pma.app.pma.app.di

import android.app.Application
import android.content.Context

import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.connection.http.Httpx
import com.calravel.pma.element.feeds.FacebookClientConfig
import com.calravel.pma.element.feeds.LiveFeedsConfig
import com.calravel.pma.element.feeds.app.di.FeedsComponent
import com.calravel.pma.element.feeds.app.di.FeedsDependencies
import com.calravel.pma.feature.main.view.linkBlockOrEmpty

import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
object ManualWiringModule {
    /**
     * There is no scope annotation, so each request for FeedsDependencies runs this function and
     * builds a new object.
     */
    @Provides
    fun provideFeedsDependencies(@ApplicationContext context: Context): FeedsDependencies =
        object : FeedsDependencies {
            // Both resource strings are read once, when the object is built.
            override val facebookClientConfig: FacebookClientConfig =
                FacebookClientConfig(
                    context.resources.getString(R.string.facebookGraphId),
                    context.resources.getString(R.string.facebookGraphSecret),
                    ::linkBlockOrEmpty,
                )

            override val liveFeedsConfig: LiveFeedsConfig =
                LiveFeedsConfig(
                    App.Companion.getUserAgent(),
                )

            override val stringFetcher: Function1<String, String> = Httpx::getString

            // This is a getter, so Httpx.getClient() runs on each read and the client is not
            // stored here.
            override val okhttp: OkHttpClient
                get() = Httpx.getClient()

            // The screen size is computed again from the application context on each read.
            override val screenSize: Int
                get() = Ctx.screenSize(context)
        }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ManualWiringEntryPoint {
        fun feedsDependencies(): FeedsDependencies
    }

    /**
     * The EntryPoints lookup goes through the application, which is the Hilt singleton component's
     * owner.
     */
    fun inject(application: Application) {
        val point =
            EntryPoints.get(
                application,
                ManualWiringEntryPoint::class.java,
            )
        FeedsComponent.init(point.feedsDependencies())
    }
}
