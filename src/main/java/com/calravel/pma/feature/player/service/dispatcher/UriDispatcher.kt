package com.calravel.pma.feature.player.service.dispatcher

import android.net.Uri

/**
 * Routes URIs under [base] by their remaining path segments.
 */
open class UriDispatcher(private val base: Uri) {
    /**
     * The path segments after base, or null when the URI is not under base.
     */
    protected fun relativeSegments(uri: Uri): List<String>? {
        if (uri.scheme != base.scheme || uri.authority != base.authority) return null
        val baseSegments = base.pathSegments
        val segments = uri.pathSegments
        if (segments.size < baseSegments.size || segments.subList(0, baseSegments.size) != baseSegments) return null
        return segments.drop(baseSegments.size)
    }

    /**
     * A request handler and the interface it is reached through.
     */
    class Mapping<T : Any>(val type: Class<T>, val handler: T)
}
