/*
 * Builds "resizer:" URIs that carry an image URL and sizing hints as query parameters, and turns
 * such URIs back into an image stream. createResizerUriOrNull and createResizerUrl write width,
 * height, heightcheck, justify, url and an optional alt, while getThisOrOriginalUrl and toPayload
 * read them back. requestImage renders a raw Mustache template with the payload, posts the XML to
 * baseUrl plus its MD5 hash and returns the response body stream. When that fails it retries once
 * through loadAlternativeImage, with alt moved into url. baseUrl is shared mutable state that
 * should be set before any request.
 */
package com.calravel.pma.core.resizer

import android.content.Context
import android.net.Uri
import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import com.calravel.common.ktx.javax.crypto.EncryptionUtils
import com.calravel.commons.connection.http.Httpx
import java.io.InputStream
import java.util.logging.Filter
import java.util.logging.Logger
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Response

/**
 * Provide support for images from resizer server.
 */
object Resizer {

    private const val DEBUG = true

    /**
     * The filter passes every record, but the logger's level still decides which records reach it.
     */
    private val LOGGER = Logger.getLogger(Resizer::class.java.name).apply {
        if (DEBUG) {
            filter = Filter { true }
        }
        fine("resizer is created")
    }

    /**
     * The MD5 hash is appended to this with no separator, so any trailing slash must already be
     * part of baseUrl.
     */
    var baseUrl = ""

    const val RESIZER_SCHEME = "resizer"

    @JvmStatic
    fun createResizerUriOrNull(
        url: String?,
        aspect: Size,
        expectedHeightPercentage: Int = 100,
        justify: Justify = Justify.NONE,
        overlay: String? = null,
    ): String? {
        // Null, blank or non-HTTP input yields null here instead of the exception createResizerUrl
        // throws; expectedHeightPercentage becomes heightcheck and overlay becomes alt.
        return url
            ?.takeIf { it.isHttpUrl() }
            ?.let { url ->
                createResizerUrl(url, aspect, expectedHeightPercentage, justify, overlay)
            }
    }

    /**
     * Returns a `resizer://` URL.
     * Throws [IllegalArgumentException] if the [imageUrl] is not an abs HTTP URL.
     */
    internal fun createResizerUrl(
        imageUrl: String,
        size: Size,
        heightCheck: Int = 100,
        justify: Justify = Justify.NONE,
        alternate: String? = null,
    ): String {
        require(imageUrl.isHttpUrl()) {
            "URL \"$imageUrl\" is not a valid absolute HTTP(S) URL."
        }
        // Query order is width, height, heightcheck, justify, url, then alt; justify is written
        // through Justify.toString, so Justify.NONE appears as "none".
        val builder = Uri.Builder()
            .scheme(RESIZER_SCHEME)
            .authority("")
            .appendQueryParameter(Params.width.name, size.width.toString())
            .appendQueryParameter(Params.height.name, size.height.toString())
            .appendQueryParameter(Params.heightcheck.name, heightCheck.toString())
            .appendQueryParameter(Params.justify.name, justify.toString())
            .appendQueryParameter(Params.url.name, imageUrl)
        if (alternate != null) {
            builder.appendQueryParameter(Params.alt.name, alternate)
        }
        return builder.build().toString()
    }

    /**
     * Extended receiver is `this` [String] URL, should starts with "http://" or "https://"
     */
    private fun String.isHttpUrl(): Boolean {
        if (isBlank()) {
            return false
        }

        if (!startsWith("http://", ignoreCase = true)
            && !startsWith("https://", ignoreCase = true)
        ) {
            return false
        }

        return this.toHttpUrlOrNull() != null
    }

    private fun Uri.isResizerUri(): Boolean {
        // A relative URI has a null scheme and counts as not a resizer URI.
        return this.scheme?.equals(RESIZER_SCHEME, ignoreCase = true) ?: false
    }

    fun String.takeIfResizerUri(): String? {
        // Unlike isResizerUri, this prefix test is case-sensitive; it returns the receiver
        // unchanged or null.
        return takeIf { it.startsWith("$RESIZER_SCHEME:") }
    }

    @JvmStatic
    fun getThisOrOriginalUrl(url: String?): String? {
        if (url == null) {
            return null
        }
        val uri = Uri.parse(url)
        // A resizer URI without a url parameter gives null, and any other string comes back
        // unchanged.
        return when (uri.isResizerUri()) {
            true -> uri.getQueryParameter(Params.url.name)
            false -> url
        }
    }

    @JvmStatic
    fun Uri.toPayload(): Map<String, String?> {
        // Every Params entry becomes a key, with absent parameters mapped to null, so the payload
        // always has six keys for the template.
        return buildMap {
            for (p in Params.entries) {
                put(p.name, getQueryParameter(p.name))
            }
        }
    }

    @JvmStatic
    fun requestImage(context: Context, payload: Map<String, String?>): InputStream? {
        LOGGER.finer("#getStreamFromResizer, payload = $payload")
        // The fallback log runs only when url is missing or not HTTP; if the POST yields no
        // stream, the chain still holds the xml, so control just falls through to the alt attempt.
        payload["url"]
            ?.takeIf { it.isHttpUrl() }
            ?.let { url ->
                val mustacheTemplate = createMustacheTemplate(context)
                mustacheTemplate.execute(payload)
            }?.also { xml ->
                LOGGER.info("xml = $xml")
                // Identical payloads render identical XML, so they map to the same cache URL.
                EncryptionUtils.md5(xml).also { hash ->
                    LOGGER.info("md5 = $hash")
                    postServerCache(baseUrl + hash, xml)?.also { stream ->
                        return stream
                    }
                }
            } ?: LOGGER.fine("skip resizer request: invalid source URL")
        return loadAlternativeImage(context, payload)
    }

    private fun createMustacheTemplate(context: Context): Template {
        // The raw template is read and compiled again on every request.
        val rawText = context.resources.openRawResource(R.raw.resizer)
            .bufferedReader().use { reader ->
                reader.readText()
            }
        return Mustache.compiler().compile(rawText)
    }

    private fun postServerCache(url: String, xml: String): InputStream? {
        LOGGER.finer("ask server to provide image")

        // An explicit identity encoding keeps OkHttp from transparently decompressing, so
        // Content-Length still describes the body that getByteStream checks.
        val response: Response = Httpx.request(url)
            .post(Httpx.MEDIA_TYPE_XML, xml)
            .addHeader("Accept-Encoding", "identity")
            .execute()

        return getByteStream(response)
    }

    private fun getByteStream(response: Response): InputStream? {
        val body = response.body!!
        val contentLength = body.contentLength()
        // An unknown length (-1) or a body under 100 bytes counts as broken even with a 2xx
        // status; the caller owns and must close a returned stream.
        val hasContent = contentLength >= 100
        LOGGER.finer("Content-Length: $contentLength")
        return if (response.isSuccessful && hasContent) {
            body.byteStream()
        } else {
            // The response is closed only when no stream is handed out.
            response.close()
            if (response.isSuccessful) {
                LOGGER.fine("broken response, Content-Length:$contentLength")
            } else {
                LOGGER.fine("no cache available, status: ${response.code}")
            }
            null
        }
    }

    private fun loadAlternativeImage(context: Context, payload: Map<String, String?>): InputStream? {
        val url = payload[Params.alt.name]
        return when (url == null || !url.isHttpUrl()) {
            true -> { null }   // invalid URL, do nothing
            false -> {
                // Clearing alt in the copy stops the recursive requestImage from falling back a
                // second time.
                val altPayload = payload.toMutableMap().apply {
                    this[Params.url.name] = url
                    this[Params.alt.name] = null
                }
                requestImage(context, altPayload)
            }
        }
    }

    /**
     * Entry names are used verbatim as query parameter names and payload keys, including the
     * literal "url" lookup in requestImage, so renaming one changes both.
     */
    enum class Params {
        width, height, heightcheck, justify, url, alt
    }

    enum class Justify(private val mValue: String) {
        TOP("top"), BOTTOM("bottom"),
        BELOW("below"),
        LEFT("left"), RIGHT("right"),
        NONE("none");

        override fun toString() = mValue
    }

}
