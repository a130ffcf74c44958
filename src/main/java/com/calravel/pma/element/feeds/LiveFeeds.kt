/*
 * Picks a fetcher for a feed URL and turns its content into Segments. Both fetchNews overloads
 * reject URLs that are not http or https, then dispatch by substring. YouTube API or combiner URLs
 * go to YoutubeClient, URLs with access_token to FacebookClient.requestFacebookFeed, other
 * facebook.com URLs to FacebookClient.getSegments, and the rest to fetchNewsBySAX, which streams
 * the response through a NewsFeedHandler. The listener overload pushes segments to its caller,
 * while the list overload collects them with SegmentListBuilder.
 */
package com.calravel.pma.element.feeds

import android.util.Log
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.element.feeds.app.di.FeedsComponent
import java.io.IOException
import java.net.URL
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory
import kotlin.jvm.JvmStatic
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import org.xml.sax.InputSource
import org.xml.sax.SAXException

object LiveFeeds {
    
    private const val TAG = "LiveFeeds"

    /**
     * Delivers segments through listener as they are produced. Only the XML path returns its
     * NewsFeedHandler, from which the caller can read feed-level filter criteria and display
     * features; the YouTube and Facebook paths return null after delivering everything. A null
     * limit means no cap.
     */
    fun fetchNews(
        feedUrl: URL,
        stationLayoutSelection: String?,
        selectionQuantity: Int,
        limit: Int?,
        baseAuth: String?,
        listener: NewsFeedHandler.Listener,
        isYoutube: Boolean
    ): NewsFeedHandler? {
        if (feedUrl.toHttpUrlOrNull() == null) {
            Log.w(TAG, "URL doesn't not belong to HTTP(S), URL = $feedUrl")
            return null
        }
        val url = feedUrl.toString()
        // isYoutube forces the YouTube path even for a URL that matches neither substring.
        if (url.contains("www.googleapis.com/youtube/v3")
            || url.contains("youtubecombiner.json")
            || isYoutube
        ) {
            for (segment in YoutubeClient.parseYouTubeFeed(url)) {
                listener.onSegmentParsed(segment)
            }
        } else if (url.contains("access_token")) {
            for (segment in FacebookClient.requestFacebookFeed(url)) {
                listener.onSegmentParsed(segment)
            }
        } else if (url.contains("facebook.com")) {
            for (segment in FacebookClient.getSegments(url)) {
                listener.onSegmentParsed(segment)
            }
        } else {
            return fetchNewsBySAX(
                feedUrl,
                stationLayoutSelection,
                selectionQuantity,
                limit ?: 0,
                baseAuth,
                listener
            )
        }
        return null
    }

    @JvmStatic
    fun fetchNews(
        feedUrl: URL,
        selectionCriteria: String?,
        selectionQuantity: Int,
        limit: Int?,
        baseAuth: String?
    ): List<Segment> {
        // As in the listener variant, a URL that is not http or https gives no segments.
        if (feedUrl.toHttpUrlOrNull() == null) {
            Log.w(TAG, "URL doesn't belong to HTTP(S), URL = $feedUrl")
            return emptyList()
        }
        val url = feedUrl.toString()
        if (url.contains("www.googleapis.com/youtube/v3")) {
            return YoutubeClient.parseYouTubeFeed(url)
        } else if (url.contains("youtubecombiner.json")) {
            return YoutubeClient.parseYouTubeFeed(url)
        } else if (url.contains("access_token")) {
            return FacebookClient.requestFacebookFeed(url)
        } else if (url.contains("facebook.com")) {
            return FacebookClient.getSegments(url)
        } else {
            // Collects segments synchronously; fetchNewsBySAX returns only after parsing has
            // ended, so the list is complete when read.
            val listener = SegmentListBuilder()
            fetchNewsBySAX(
                feedUrl,
                selectionCriteria,
                selectionQuantity,
                limit ?: 0,
                baseAuth,
                listener
            )
            return listener.segments
        }
    }

    /**
     * Parses the HTTP body as a SAX stream with feedHandler as content handler, so segments reach
     * listener while the body downloads. A maxNewsCount of 0 means unlimited. When the handler
     * reaches the cap, it throws BreakParsingException, which ends the parse normally. I/O, parser
     * configuration and SAX errors are printed, and the handler is still returned with what was
     * parsed before the error.
     */
    private fun fetchNewsBySAX(
        feedUrl: URL,
        stationLayoutSelection: String?,
        selectionQuantity: Int,
        maxNewsCount: Int,
        basicAuth: String?,
        listener: NewsFeedHandler.Listener
    ): NewsFeedHandler {

        val feedHandler = NewsFeedHandler(
            feedUrl.toString(),
            stationLayoutSelection,
            selectionQuantity,
            maxNewsCount, listener
        )
        try {
            val factory = SAXParserFactory.newInstance()
            // With namespaces off and prefixes on, elements arrive with qNames such as
            // "media:content", which is what NewsFeedHandler matches on.
            factory.setFeature("http://xml.org/sax/features/namespaces", false)
            factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true)
            val reader = factory.newSAXParser().xmlReader
            // keep remote feeds from pulling in external entities where the parser allows it
            runCatching { reader.setFeature("http://xml.org/sax/features/external-general-entities", false) }
            // Failures from setFeature are swallowed, so parsing goes on with the parser's own
            // defaults.
            runCatching { reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
            reader.contentHandler = feedHandler

            val client = FeedsComponent.deps.okhttp
            val userAgentHeader = FeedsComponent.deps.liveFeedsConfig.userAgent

            val request = Request.Builder()
                .apply {
                    // Both callers let only http and https URLs through, so this does not throw.
                    url(checkNotNull(feedUrl.toHttpUrlOrNull()) { "invalid url: $feedUrl" })
                    if (userAgentHeader != null) {
                        addHeader("User-Agent", userAgentHeader)
                    }
                    // basicAuth is sent verbatim as the Authorization header value.
                    if (basicAuth != null) {
                        addHeader("Authorization", basicAuth)
                    }
                }
                .build()
            // use closes the response both after a full parse and after BreakParsingException. A
            // missing body throws IllegalStateException, which none of the catch blocks handle, so
            // it reaches the caller.
            client.newCall(request).execute().use {
                val body = checkNotNull(it.body) { "empty body: $feedUrl" }
                reader.parse(InputSource(body.byteStream()))
            }
        } catch (e: NewsFeedHandler.BreakParsingException) {
            Log.v(TAG, "Exceed max segments count")
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ParserConfigurationException) {
            e.printStackTrace()
        } catch (e: SAXException) {
            e.printStackTrace()
        }
        return feedHandler
    }

    /**
     * Listener that keeps segments in arrival order, used by the list overload.
     */
    class SegmentListBuilder : NewsFeedHandler.Listener {

        val segments = ArrayList<Segment>()

        override fun onSegmentParsed(segment: Segment) {
            segments.add(segment)
        }
    }

}
