package com.calravel.pma.core.navigation

import android.net.Uri

/**
 * A navigation path. An app path names a screen key and an optional id: "Alarm", "/Live/2" or
 * "pma://OnDemand/3". Any other scheme (http, https, mailto, tel, sms…) is a link.
 */
class NavigationUri(val value: String) {

    val uri: Uri = Uri.parse(value.trim())

    val isAppPath: Boolean
        get() = uri.scheme == null || uri.scheme.equals(SCHEME, ignoreCase = true)

    /** "/Live/2" and "pma://Live/2" give [Live, 2]; a link gives none. */
    val segments: List<String>
        get() = if (isAppPath) listOfNotNull(uri.host) + uri.pathSegments else emptyList()

    val key: String? get() = segments.firstOrNull()

    val id: String? get() = segments.getOrNull(1)

    override fun toString(): String = value

    companion object {
        const val SCHEME = "pma"

        /** Null for a missing or blank path. */
        @JvmStatic
        fun from(uri: String?): NavigationUri? = uri?.takeIf { it.isNotBlank() }?.let(::NavigationUri)
    }
}
