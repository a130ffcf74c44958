/*
 * Fetches a JSON feed through the injected string fetcher, walks its "items" array and turns each
 * item into a news-feed Segment with an HTML description, watch URL, thumbnail chosen by screen
 * size and an embeddable flag. Items with no video id or no thumbnail for the current size tier
 * are skipped. An IO or JSON error stops the loop, and the segments collected so far are returned.
 * FeedsComponent.init must have run first, because deps is read on every call.
 */
package com.calravel.pma.element.feeds

import android.text.TextUtils
import android.util.Log
import com.calravel.pma.common.android.json.optStringOrNull
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.element.feeds.app.di.FeedsComponent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.time.OffsetDateTime
import java.util.Date
import kotlin.jvm.JvmStatic

object YoutubeClient {
    private const val TAG = "YoutubeClient"

    @JvmStatic
    fun parseYouTubeFeed(feedUrl: String): ArrayList<Segment> {
        val segments = ArrayList<Segment>()
        try {
            // The fetcher may throw IOException, which is caught below.
            val string = FeedsComponent.deps.stringFetcher(feedUrl)
            val json = JSONObject(string)
            val videos = json.getJSONArray("items")
            // Despite its name, this is the number of items.
            val min = videos.length()
            for (i in 0 until min) {
                val video = videos.getJSONObject(i)
                // Only segments that parse get the source URL and are added.
                parseYouTubeItem(video)?.also { segment ->
                    segment.feedUrl = feedUrl
                    segments.add(segment)
                }
            }
        } catch (e: IOException) {
            Log.w(TAG, "Parsing error", e)
        } catch (e: JSONException) {
            Log.w(TAG, "Parsing error", e)
        }
        return segments
    }

    private fun parseYouTubeItem(item: JSONObject): Segment? {
        // A missing snippet throws JSONException and aborts the whole feed, not just this item.
        val snippet = item.getJSONObject("snippet")

        // Looks under snippet.resourceId first, then falls back to item.id. A missing "id" object
        // throws, while an absent videoId in both places skips the item.
        val videoId = snippet
            .optJSONObject("resourceId")
            ?.optStringOrNull("videoId")
            ?: item
                .getJSONObject("id")
                .optStringOrNull("videoId")
            ?: return null

        val thumbs = snippet.optJSONObject("thumbnails")
            ?: return null
        val thumb = getThumbnail(thumbs)
            ?: return null

        val segment = Segment()

        segment.isNewsFeed = true

        segment.title = snippet.getString("title")
        segment.segmentDescription = createDescription(snippet)
        segment.shortDescription = snippet.getString("description")
        // A missing publishedAt leaves airDate null. A present value must parse as an offset
        // date-time.
        segment.airDate = snippet
            .optStringOrNull("publishedAt")
            ?.let {
                Date.from(OffsetDateTime.parse(it).toInstant())
            }

        segment.videoUrl = "https://www.youtube.com/watch?v=$videoId"
        segment.imageUrl = thumb

        val status = item.optJSONObject("status")
        // A missing status object or embeddable field counts as embeddable.
        segment.youtubeEmbeddable = status?.optBoolean("embeddable", true) ?: true
        return segment
    }

    private fun createDescription(snippet: JSONObject): String {
        val description = snippet.getString("description")
        val title = snippet.getString("title")
        val b = StringBuilder()
        // If both fields are empty, the result is "". Example: description "a\nb" and title "T"
        // give a div holding <p>a<br/>b</p>, then a gray uppercase <p>T</p>.
        val haveD = description.isNotEmpty()
        val haveT = title.isNotEmpty()
        if (haveT || haveD) {
            b.append("<div style='padding:0em 1em; font-size:80%'>")
            if (haveD) {
                b.append("<p>")
                // Encoding happens before the newline replacement, so the inserted <br/> tags stay
                // as markup.
                b.append(TextUtils.htmlEncode(description).replace("\n", "<br/>"))
                b.append("</p>")
            }
            if (haveT) {
                b.append("<p style='color:gray; text-transform:uppercase; font-family:sans-serif'>")
                b.append(TextUtils.htmlEncode(title))
                b.append("</p>")
            }
            b.append("</div>")
        }
        return b.toString()
    }

    private fun getThumbnail(thumbs: JSONObject): String? {
        val screenSize = FeedsComponent.deps.screenSize
        return when {
            // There is no fallback between tiers. For example, size 3 with only a "medium"
            // thumbnail returns null, so the item is dropped.
            screenSize >= 3 && thumbs.has("high") -> thumbs.getJSONObject("high").getString("url")
            screenSize == 2 && thumbs.has("medium") -> thumbs.getJSONObject("medium").getString("url")
            screenSize <= 1 && thumbs.has("default") -> thumbs.getJSONObject("default").getString("url")
            else -> null
        }
    }
}
