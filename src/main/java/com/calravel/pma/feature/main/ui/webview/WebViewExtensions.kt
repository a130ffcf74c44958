/*
 * Routes WebView navigations and resource loads to Android. shouldOverrideSystemUrl picks a
 * handler by lowercase URL scheme: tel, mailto and sms open straight in an ACTION_VIEW activity,
 * fb opens only after a user gesture, and intent: URLs go through handleIntentUrl. handleIntentUrl
 * narrows the parsed intent before starting it, or falls back to openSafeFallback. A true result
 * means the URL was handled outside the WebView, and false lets the WebView load it.
 * shouldInterceptResourceRequest serves android.resource URLs from the app's own resources.
 */
package com.calravel.pma.feature.main.ui.webview

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import java.net.URISyntaxException

private val URI_SCHEMES_FOR_ACTION_VIEW = setOf("tel", "mailto", "sms")
/**
 * These schemes open only when the request carries a user gesture; without one the URL is still
 * reported as handled, so the WebView does not load it either.
 */
private val URI_SCHEMES_CLICKABLE = setOf("fb")

/**
 * A browser_fallback_url must use one of these schemes; any other scheme makes openSafeFallback
 * return false.
 */
private val GENERIC_INTENT_ALLOWED_FALLBACK_SCHEMES = setOf("http", "https")
/**
 * An intent: URL whose data scheme is outside this set goes to the fallback instead of being
 * started; an intent with no data scheme passes this check.
 */
private val GENERIC_INTENT_ALLOWED_EXTERNAL_SCHEMES = setOf("fb", "tg", "viber", "whatsapp", "mailto", "tel", "geo", "market")


fun WebView.shouldOverrideSystemUrl(request: WebResourceRequest): Boolean {
    val uri = request.url
    val hasGesture = request.hasGesture()

    // Lowercasing lets TEL: and tel: match the same set; a null scheme falls to else and returns
    // false.
    val scheme = uri.scheme?.lowercase()

    return when (scheme) {
        in URI_SCHEMES_FOR_ACTION_VIEW -> startActivityForActionView(uri)
        in URI_SCHEMES_CLICKABLE -> if (hasGesture) startActivityForActionView(uri) else true
        "intent" -> handleIntentUrl(context, this, uri)
        else -> false
    }
}

private fun WebView.startActivityForActionView(uri: Uri): Boolean {

    try {
        this.context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (ex: Exception) {
        Log.e(TAG, "shouldOverrideSystemUrl: $uri", ex)
    }

    // Returns true even when no activity started, so the WebView never tries to load these schemes
    // itself.
    return true
}

private fun handleIntentUrl(context: Context, webView: WebView, uri: Uri): Boolean {
    val intent = try {
        Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
    } catch (ex: URISyntaxException) {
        // The WebView is left to handle intent URLs that cannot be parsed.
        return false
    }

    // Intents without an action are treated as plain VIEW intents
    if (intent.action == null) {
        intent.action = Intent.ACTION_VIEW
    }

    if (intent.action != Intent.ACTION_VIEW) {
        // Ignore other intent types
        return false
    }

    // With the component and selector cleared, the intent resolves only by action, data and
    // categories.
    intent.component = null
    intent.selector = null

    // Only activities accepting browsable intents may be started
    intent.addCategory(Intent.CATEGORY_BROWSABLE)

    // Strip any URI permission grants requested by the page
    intent.flags = intent.flags and (
            Intent.FLAG_GRANT_READ_URI_PERMISSION
                    or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
            ).inv()

    val scheme = intent.data?.scheme?.lowercase()

    if (scheme != null && scheme !in GENERIC_INTENT_ALLOWED_EXTERNAL_SCHEMES) {
        return openSafeFallback(context, webView, intent)
    }

    try {
        context.startActivity(intent)
        return true
    } catch (ex: ActivityNotFoundException) {
        // No app handles the intent, so the page-supplied fallback is tried.
        return openSafeFallback(context, webView, intent)
    } catch (ex: SecurityException) {
        return false
    }
}

private fun openSafeFallback(context: Context, webView: WebView, intent: Intent): Boolean {
    // Without the extra there is nothing to open, and false lets the WebView handle the original
    // URL.
    val fallback = intent.getStringExtra("browser_fallback_url") ?: return false
    val fallbackUri = Uri.parse(fallback)
    val fallbackScheme = fallbackUri.scheme?.lowercase()

    if (fallbackScheme !in GENERIC_INTENT_ALLOWED_FALLBACK_SCHEMES) return false

    // Any exception from startActivity turns into false.
    return runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, fallbackUri))
    }.isSuccess
}

fun shouldInterceptResourceRequest(
    request: WebResourceRequest,
    context: Context,
): WebResourceResponse? {
    val url = request.url
    // For any other scheme the function returns null, so the WebView loads the URL normally.
    if (ContentResolver.SCHEME_ANDROID_RESOURCE == url.scheme) {
        return try {
            val pathSegments = url.pathSegments
            if (pathSegments.size >= 2) {
                val resourceType = pathSegments[0]
                val resourceName = pathSegments[1]
                val resourceId = context.resources
                    .getIdentifier(resourceName, resourceType, context.packageName)

                // getIdentifier returns 0 when no such resource exists.
                if (resourceId != 0) {
                    val inputStream = context.resources.openRawResource(resourceId)

                    // The MIME type is guessed from the URL's extension, for example .png gives
                    // image/png.
                    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(url.toString())
                    val mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(fileExtension)

                    WebResourceResponse(mimeType, "UTF-8", inputStream)
                } else {
                    null
                }
            } else {
                null
            }
        } catch (ex: Exception) {
            // Any failure while resolving or opening the resource is logged and yields null.
            Log.e(TAG, "shouldInterceptResourceRequest", ex)
            null
        }
    }

    return null
}


private const val TAG = "WebViewExtensions"
