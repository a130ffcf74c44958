/*
 * What the feeds code needs from its host: a URL-to-string fetcher, an HTTP client, a screen-size
 * tier and the feed configs.
 */
package com.calravel.pma.element.feeds.app.di

import com.calravel.pma.element.feeds.FacebookClientConfig
import com.calravel.pma.element.feeds.LiveFeedsConfig
import okhttp3.OkHttpClient

interface FeedsDependencies {
    val stringFetcher: (url: String) -> String
    val okhttp: OkHttpClient
    val screenSize: Int

    val liveFeedsConfig: LiveFeedsConfig
    val facebookClientConfig: FacebookClientConfig
}
