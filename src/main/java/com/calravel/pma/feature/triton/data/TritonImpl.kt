/*
 * Turns a live-stream URI into the URI the player should open, and reads ad metadata for the
 * resulting session. When the configuration enables full-screen companions, prepareUrl parses the
 * URI, requests provisioning for its mount point, creates a session and builds a stream URL on the
 * provisioned server. Otherwise, or if any of those steps fails, it only adds the listener id to
 * the original URI. getSidebandMetadata then opens an event stream on the same server, and
 * requestVastData turns one metadata event into an HTML snippet. One listener id and one HTTP
 * client without a read timeout are shared by every call on an instance.
 */
package com.calravel.pma.feature.triton.data

import android.content.Context
import android.net.Uri
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.calravel.commons.connection.http.Httpx
import com.calravel.pma.common.kotlin.text.get
import com.calravel.pma.core.vast.createHtmlSnippetFromVastHtmlResource
import com.calravel.pma.core.vast.createHtmlSnippetFromVastStaticResource
import com.calravel.pma.feature.triton.data.sse.MessageEvent
import com.calravel.pma.feature.triton.data.sse.RxSse
import com.calravel.pma.feature.triton.entity.Configuration
import com.calravel.pma.feature.triton.entity.LiveStreamUrl
import com.calravel.pma.feature.triton.entity.ProvisioningResponse
import com.calravel.pma.feature.triton.entity.SessionManager
import com.calravel.pma.feature.triton.entity.SidebandMetadata
import com.calravel.pma.feature.triton.entity.Triton
import com.calravel.pma.feature.triton.entity.TritonSession
import io.reactivex.rxjava3.core.Maybe
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xml.sax.SAXException
import java.io.IOException
import java.util.Optional
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.xml.parsers.ParserConfigurationException
import javax.xml.xpath.XPathException

internal class TritonImpl(context: Context, val cfg: Configuration) : Triton {
    private companion object {
        const val TAG = "TritonImpl"

        /**
         * The mount point is inserted into the query as-is, without URL encoding.
         */
        fun buildUrl(mountPoint: String): String = "${TritonHelper.provisioningBaseUrl}/api/livestream?mount=${mountPoint}&version=1.9&transports=http"
        const val QP_LSID = "lsid"
        const val QP_SBMID = "sbmid"
        const val QP_BANNERS = "banners"
    }

    // Groups: mount point, file extension, query, fragment
    private val TRITON_LIVE_STREAM_URL_PATTERN: Regex = Regex(pattern = "https?://playerservices[.]streamtheworld[.]com/(?:api/livestream-redirect|pls)/([-\\w~%]*?)([.][-\\w.~%]*?)?([?].*?)?(#.*?)?$", option = RegexOption.IGNORE_CASE)

    /**
     * SessionManagerImpl receives this instance before listenerId is first read and before
     * httpClient is assigned.
     */
    private val sessionManager: SessionManager? = if (cfg.displayFullScreenCompanion) {
        SessionManagerImpl(this)
    } else {
        null
    }

    /**
     * Created on first use and then reused, so every URL produced by this instance carries the
     * same lsid.
     */
    private val listenerId by lazy { generateLsid() }
    private val httpClient: OkHttpClient = newHttpClient()

    /**
     * A null from prepareUriForAds at any step falls back to adding only the lsid to the unchanged
     * input URI.
     */
    override fun prepareUrl(uri: Uri): Uri {
        val sessionManager = sessionManager()
        return sessionManager?.let {
            prepareUriForAds(it, uri)
        } ?: appendLsid(uri, listenerId)
    }

    override fun parse(url: String): LiveStreamUrl? {
        val mr = TRITON_LIVE_STREAM_URL_PATTERN.find(input = url)
        return mr?.let {
            LiveStreamUrl().apply {
                baseUrl = url
                mountPoint = mr[1]
                fileExtension = mr[2]
                urlQuery = mr[3]
                urlFragment = mr[4]
            }
        }
    }

    /**
     * Returns null if the mount point is missing or an IOException occurs. A null body instead
     * throws IllegalStateException, which is not caught here. The body is closed after parsing.
     */
    override fun doProvisioningRequest(liveStreamUrl: LiveStreamUrl): ProvisioningResponse? {
        val mountPoint = liveStreamUrl.mountPoint ?: return null
        val http = buildUrl(mountPoint = mountPoint)
        return try {
            Httpx.request(http)
                    .execute().body.use {
                        ProvisioningResponseImpl.parse(inputStream = checkNotNull(it) { "response from network" }.byteStream())
                    }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    override fun composeStreamUrl(session: TritonSession?): Uri {
        val pr = session!!.provisioningResponse
        val lsu = session.liveStreamUrl

        val url = Uri.Builder()
                .scheme(pr.serverProtocol)
                .encodedAuthority("${pr.serverIp}:${pr.serverPort}")
                .appendEncodedPath("${pr.mount}${pr.streamSuffix}")
                .encodedQuery(lsu.urlQuery?.removePrefix("?"))
                .appendQueryParameter(QP_SBMID, session.uuid)
                .appendQueryParameter(QP_BANNERS, cfg.bannerFormats)
                .build()

        return appendLsid(url, listenerId)
    }

    /**
     * Unlike the stream URL, this one carries neither the original query nor the lsid, and its
     * path goes through appendPath, which encodes the segment. Events whose data Gson turns into
     * null, such as empty data, are skipped. The result completes empty if the stream ends before
     * any event parses.
     */
    override fun getSidebandMetadata(session: TritonSession?): Maybe<SidebandMetadata> {
        val pr = session!!.provisioningResponse
        val url = Uri.Builder()
                .scheme(pr.serverProtocol)
                .encodedAuthority("${pr.serverIp}:${pr.serverPort}")
                .appendPath("${pr.mount}${pr.metadataSuffix}")
                .appendQueryParameter(QP_SBMID, session.uuid)
                .appendQueryParameter(QP_BANNERS, cfg.bannerFormats)
                .build()
                .toString()

        return RxSse(httpClient)
                .connectTo(url)
                .mapOptional(::parseSidebandMetadata)
                .firstElement()
    }

    /**
     * A read timeout of zero disables that timeout, so a quiet event stream is not dropped. All
     * other settings are inherited from the shared Httpx client.
     */
    private fun newHttpClient(): OkHttpClient {
        return Httpx.getClient().newBuilder()
                .readTimeout(0L, TimeUnit.SECONDS)
                .build()
    }

    override fun sessionManager(): SessionManager? {
        return sessionManager
    }

    /**
     * The previous session is cleared first, so it is gone even when parsing, provisioning or
     * session creation then yields null.
     */
    private fun prepareUriForAds(sessionManager: SessionManager, uri: Uri): Uri? {
        sessionManager.clearSession()

        return uri.toString()
                .let(::parse)
                .run {
                    zipMapNotNull(this@run, ::doProvisioningRequest)
                }
                ?.run {
                    sessionManager.createSession(first, second, cfg.bannerFormats)
                }
                ?.run {
                    composeStreamUrl(this)
                }
    }

    /**
     * Returns null when the value is null or the mapper returns null; otherwise it pairs the value
     * with the mapped result, here the parsed URL and its provisioning response.
     */
    private fun <T, R> zipMapNotNull(value: T?, mapper: (T) -> R?): Pair<T, R>? = value?.let { v -> mapper(v)?.let { v to it } }

    private fun generateLsid() = "app:${UUID.randomUUID()}"

    /**
     * The query is joined as raw text, so "a=1" becomes "a=1&lsid=app:<uuid>" and an empty or
     * missing query becomes "lsid=app:<uuid>".
     */
    private fun appendLsid(uri: Uri, lsid: String): Uri {
        val qp = uri.encodedQuery.run {
            if (!isNullOrEmpty()) {
                this + '&' + "${QP_LSID}=${lsid}"
            } else {
                "${QP_LSID}=${lsid}"
            }
        }
        return uri.buildUpon().encodedQuery(qp).build()
    }

    private fun parseSidebandMetadata(serverSentEvent: MessageEvent): Optional<SidebandMetadata> {
        val m = Gson().fromJson(serverSentEvent.data, SidebandMetadata::class.java)
        return Optional.ofNullable(m)
    }

    /**
     * An inline ad_vast value is used when present and nothing is fetched. Otherwise ad_vast_url
     * is downloaded synchronously on the shared client and traced by FirebasePerfOkHttpClient. A
     * null parameters object throws NullPointerException. A null snippet becomes an empty string.
     */
    @Throws(IOException::class, ParserConfigurationException::class, XPathException::class, SAXException::class)
    fun requestVastData(sbm: SidebandMetadata): String {
        val ad_vast = sbm.parameters!!.ad_vast
        ad_vast?.let {
            return createHtmlSnippetFromVastStaticResource(it).orEmpty()
        }

        val r = Request.Builder()
                .url(url = sbm.parameters!!.ad_vast_url!!)
                .build()
        return httpClient.newCall(r)
                .run {
                    FirebasePerfOkHttpClient.execute(this)
                }
                .body!!
                .string()
                .run {
                    createHtmlSnippetFromVastHtmlResource(this).orEmpty()
                }
    }
}
