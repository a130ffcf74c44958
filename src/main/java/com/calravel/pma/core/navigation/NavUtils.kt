/*
 * Provides URL normalisation and a station property lookup that prefers the live selected station
 * over the primary one.
 */
package com.calravel.pma.core.navigation

import android.net.Uri
import com.calravel.model.Model
import com.calravel.pma.common.kotlin.isNeitherNullNorEmpty
import com.calravel.pma.common.rbm.entity.Station

object NavUtils {

    private const val TAG = "NavUtils"

    @Suppress("SpellCheckingInspection")
    private const val SCHEME_HTTP = "http"
    @Suppress("SpellCheckingInspection")
    private const val SCHEME_HTTPS = "https"
    @Suppress("SpellCheckingInspection")
    private const val URL_SCHEME_DELIMITER = "://"

    fun fixHttpUrl(str: String?): Uri? =
        str?.takeIf(String::isNotBlank)?.let {
            it.trim().run {
                Uri.parse(this)?.let { uri ->
                    if (uri.scheme.isNeitherNullNorEmpty()) {
                        uri
                    } else{
                        Uri.parse(prependScheme(this))
                    }
                }
            }
        }

    private fun String.hasScheme(): Boolean {
        return startsWith(SCHEME_HTTP + URL_SCHEME_DELIMITER, true) ||
                startsWith(SCHEME_HTTPS + URL_SCHEME_DELIMITER, true)
    }

    private fun prependScheme(str: String): String {
        return SCHEME_HTTP + URL_SCHEME_DELIMITER + str.trimStart(':', '/')
    }

    @JvmStatic
    fun getCurrentOrMainStationProp(model: Model, getter: (Station) -> String?): String? =
        sequenceOf(model.liveSelectedStation, model.primaryStation)
            .findFirstValidProp(getter) { it.isNeitherNullNorEmpty() }

    private fun <T: Any, U> Sequence<T?>.findFirstValidProp(accessor: T.() -> U?, valid: (U?) -> Boolean): U? =
        filterNotNull().map(accessor).filter(valid).firstOrNull()
}
