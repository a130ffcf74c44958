/*
 * Resolves metadata paths against a JSONObject one segment at a time, stepping through nested
 * objects, indexed array elements or joined string arrays, and normalizes the found value to a
 * trimmed string. Any missing key, type mismatch or JSONException along the way makes the whole
 * lookup null.
 */
package com.calravel.pma.element.liveschedulemapper.data

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SnapshotJsonMapper(map: MetadataMap) : SnapshotBaseMapper<JSONObject>(map) {

    /**
     * Once a step yields null, the non-local return ends the fold with null at once.
     */
    override fun findValue(data: JSONObject, path: List<String>): String? =
        path.fold<String, Any?>(data) { acc, segment ->
            acc ?: return null

            try {
                val arraySegment = PathExpression.parseArraySegment(segment)
                if (arraySegment != null) {
                    selectArraySegment(acc, arraySegment)
                } else {
                    acc.safeCastJSONObject()?.optValueOrNull(segment)
                }
            } catch (e: JSONException) {
                Log.w(TAG, "Json parsing error for path $path, segment $segment. Cause: ${e.message}")
                null
            }
        }
            .asMappingString()
            .fix()

    private fun selectArraySegment(current: Any?, segment: ArrayPathSegment): Any? {
        val arrayValue = current.safeCastJSONObject()?.optValueOrNull(segment.name)
            ?: return null

        return when (val selector = segment.selector) {
            is ArraySelector.Index -> arrayValue
                .safeCastJSONArray()
                ?.optValueOrNull(selector.value)

            is ArraySelector.Wildcard -> arrayValue
                .safeCastJSONArray()
                ?.joinStringValuesOrNull(selector.separator)
        }
    }

    private fun Any?.safeCastJSONObject() = this as? JSONObject
    private fun Any?.safeCastJSONArray() = this as? JSONArray

    private fun JSONArray.joinStringValuesOrNull(separator: String): String? {
        if (length() == 0) {
            return null
        }

        val values = mutableListOf<String>()
        for (ind in 0 until length()) {
            // A single non-string or null element makes the whole join null, as does an empty
            // array; e.g. ['a','b'] with ', ' gives 'a, b'.
            val value = optValueOrNull(ind) as? String ?: return null
            values.add(value)
        }

        return values.joinToString(separator)
    }

    private fun JSONObject.optValueOrNull(name: String): Any? {
        // Missing and JSON-null keys are both reported as null instead of throwing.
        if (!has(name) || isNull(name)) {
            return null
        }
        return get(name)
    }

    private fun JSONArray.optValueOrNull(index: Int): Any? {
        // Out-of-range indexes return null instead of throwing.
        if (index !in 0 until length() || isNull(index)) {
            return null
        }
        return get(index)
    }

    private fun Any?.asMappingString(): String? =
        if (this == null || this == JSONObject.NULL) {
            null
        } else {
            this.toString()
        }

    private fun String?.fix(): String? =
        this?.trim()
            ?.let { if (it != "-") it else null }

    companion object {
        private const val TAG = "SnapshotJsonMapper"
    }
}
