/*
 * Replaces one query parameter's values in a URI and appends every other parameter's values back
 * unchanged.
 */
package com.calravel.pma.common.android.net

import android.net.Uri

fun Uri.replaceQueryParams(name: String, newValues: List<String>): Uri = with(buildUpon()) {
    clearQuery() // Remove all query params.
    // Names come from the original Uri, not the cleared builder, so a name that is not already
    // present gets no values.
    queryParameterNames.forEach { param ->
        (if (param == name) newValues else getQueryParameters(param)).forEach { v ->
            appendQueryParameter(param, v)
        }
    }
    build()
}

fun Uri.replaceQueryParam(name: String, newValue: String): Uri = replaceQueryParams(name, listOf(newValue))
