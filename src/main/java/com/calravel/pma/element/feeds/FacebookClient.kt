/*
 * Turns a Facebook page feed into Segment objects through the Graph API. getSegments takes a URL
 * holding "id=", gets an app access token with the credentials from the injected
 * FacebookClientConfig, and builds the feed URL; any other URL is used as is. requestFacebookFeed
 * fetches the body with the injected string fetcher and maps the JSON with Gson onto Response and
 * Post. Each post is then converted through postToSegment and createDescription. Errors in the
 * token request give an empty token, and an IOException while fetching the feed gives an empty
 * list.
 */
package com.calravel.pma.element.feeds

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.calravel.pma.common.rbm.entity.DisplayMethod
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.element.feeds.app.di.FeedsComponent
import java.io.IOException
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

object FacebookClient {

    private const val API_VERSION = "3.0"
    private const val API_URL = "https://graph.facebook.com/"
    /**
     * Resolves to the versioned Graph root, so every endpoint below uses the same API version.
     */
    private const val BASE_URL = API_URL + "v" + API_VERSION + "/"
    /**
     * The format takes the client id, then the client secret; requestAccessToken reads
     * access_token from the JSON reply.
     */
    private const val EP_ACCESS_TOKEN = BASE_URL + "oauth/access_token?grant_type=client_credentials&client_id=%s&client_secret=%s"
    private const val EP_PICTURE = BASE_URL + "%s/picture?redirect=true&access_token=%s"
    /**
     * This field list decides which Post properties Gson can fill; object_id, story and type are
     * not requested, so they stay null.
     */
    private const val EP_FEED = BASE_URL + "%s/feed?fields=full_picture,from,message,link,source,name,description,caption,status_type,updated_time&access_token=%s"
    /**
     * Being true, each post's source is copied into the segment's video URL in postToSegment.
     */
    private const val HACK_FOR_VIDEO_ICON = true


    /**
     * Everything after the first "id=" becomes the feed id, including any later query text; e.g.
     * "...?id=123" gives feed id "123". A new token is requested on every call, and if that
     * request fails the feed URL carries an empty access_token.
     */
    fun getSegments(urlString: String): List<Segment> {
        val feedUrl: String =
            if (urlString.contains("id=")) {
                val feedId = urlString.substring(urlString.indexOf("id=") + 3)
                val accessToken = requestAccessToken()
                String.format(EP_FEED, feedId, accessToken)
            } else {
                urlString
            }
        return requestFacebookFeed(feedUrl)
    }

    /**
     * Reads the credentials from FeedsComponent.deps on each call; a bad URL, an I/O error or a
     * reply without access_token is printed and returns an empty string.
     */
    private fun requestAccessToken(): String {
        val clientConfig = FeedsComponent.deps.facebookClientConfig
        val clientId = clientConfig.clientId
        val clientSecret = clientConfig.clientSecret
        return try {
            val accessTokenURL = String.format(EP_ACCESS_TOKEN, clientId, clientSecret)
            val response = FeedsComponent.deps.stringFetcher(accessTokenURL)
            val obj = JSONObject(response)
            obj.getString("access_token")
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            ""
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    class Profile {
        var name: String? = null

        companion object {
            /**
             * If the JSON has no from object, Post.from stays this shared instance, whose name is
             * null, so postToSegment adds no author.
             */
            val EMPTY = Profile()
        }
    }

    /**
     * Constant names match the JSON strings exactly, because Gson maps enum values by name.
     */
    enum class PostType {
        link, status, photo, video, offer
    }

    enum class StatusType {
        mobile_status_update, created_note, added_photos, added_video,
        shared_story, created_group, created_event, wall_post,
        app_created_story, published_story, tagged_in_photo, approved_friend
    }

    /**
     * Property names mirror the JSON keys for Gson's field mapping, hence the snake_case.
     */
    class Post {
        var object_id: String? = null
        var message: String? = null
        var link: String? = null
        var name: String? = null
        var caption: String? = null
        var description: String? = null
        var story: String? = null
        var source: String? = null
        var full_picture: String? = null
        var type: PostType? = null
        var status_type: StatusType? = null
        var from: Profile = Profile.EMPTY
        var updated_time: Date? = null
    }

    class Response {
        /**
         * Null when the body has no data array, which requestFacebookFeed turns into an empty
         * list.
         */
        var data: Array<Post>? = null
    }

    /**
     * Expects a complete feed URL that already carries an access token. Each non-skipped post
     * becomes a segment marked as news feed and shown in-app as a description.
     */
    fun requestFacebookFeed(url: String): List<Segment> {
        try {
            val body = FeedsComponent.deps.stringFetcher(url)
            // The pattern has no zone field, so updated_time is read in the device's default time
            // zone.
            val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
            // ids follow the post position in the feed, skipped posts included
            return gson.fromJson(body, Response::class.java).data?.mapIndexedNotNull { index, post ->
                postToSegment(post)?.apply {
                    setId(index)
                    isNewsFeed = true
                    displayMethod = DisplayMethod.InAppDescription
                }
            } ?: emptyList()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return emptyList()
    }

    /**
     * Wall posts return null and are dropped by mapIndexedNotNull. The guid and the feed URL are
     * both the post link, and url is set empty. The title prefers name, then the message cut by
     * truncate(40), then an empty string.
     */
    private fun postToSegment(p: Post): Segment? {
        if (p.status_type == StatusType.wall_post) {
            return null
        }
        return Segment().apply {
            setGuid(p.link)
            setUrl("")
            setFeedUrl(p.link)
            p.from.name?.let(::addAuthor)
            setAirDate(p.updated_time)
            if (HACK_FOR_VIDEO_ICON) {
                setVideoUrl(p.source)
            }
            setImageUrl(p.full_picture)
            // The description is the HTML from createDescription followed by whatever the
            // configured decorator renders for the link.
            setSegmentDescription(createDescription(p) + FeedsComponent.deps.facebookClientConfig.linkHtmlDecorator(p.link))
            val desc = p.name
            title = when {
                !desc.isNullOrEmpty() -> desc
                else -> p.message?.truncate(40) ?: ""
            }
        }
    }

    /**
     * Builds HTML with the message in its own paragraph, then the description and caption in a
     * smaller indented div, each HTML-escaped. A post with none of the three gives an empty
     * string; a post with only the message "A & B" gives <p>A &amp; B</p>.
     */
    private fun createDescription(p: Post): String {
        return StringBuilder().apply {
            val hasMessage = !p.message.isNullOrEmpty()
            val hasDescription = !p.description.isNullOrEmpty()
            val hasCaption = !p.caption.isNullOrEmpty()
            if (hasMessage) {
                append("<p>")
                append(TextUtils.htmlEncode(p.message))
                append("</p>")
            }
            if (hasCaption || hasDescription) {
                append("<div style='padding:0em 1em; font-size:80%'>")
                if (hasDescription) {
                    append("<p>")
                    append(TextUtils.htmlEncode(p.description))
                    append("</p>")
                }
                if (hasCaption) {
                    append("<p style='color:gray; text-transform:uppercase; font-family:sans-serif'>")
                    append(TextUtils.htmlEncode(p.caption))
                    append("</p>")
                }
                append("</div>")
            }
        }.toString()
    }

    /**
     * Cuts at the first space at or after index size and adds "...", so no word is split. With
     * size 40, a 60-character message whose first space from there is at 43 keeps 43 characters
     * plus "...". With no such space, the text is returned whole, even when it is longer.
     */
    private fun String.truncate(size: Int): String {
        val p = indexOf(" ", size)
        return if (p > 0) {
            substring(startIndex = 0, endIndex = p) + "..."
        } else {
            this
        }
    }
}
