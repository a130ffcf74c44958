/*
 * Returns a key's string value, or null when the key is absent or maps to JSON null.
 */
package com.calravel.pma.common.android.json

import org.json.JSONObject

fun JSONObject.optStringOrNull(key: String) = if (isNull(key)) null else getString(key)
