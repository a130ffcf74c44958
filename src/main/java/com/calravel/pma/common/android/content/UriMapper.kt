/*
 * Maps URIs under one base URI to values. Each map key is appended to the base path and registered
 * in a UriMatcher under its list index, and match looks that index up in data.
 */
package com.calravel.pma.common.android.content

import android.content.UriMatcher
import android.net.Uri

class UriMapper<T>(baseUri: Uri, mapping: Map<String, T>) {

    private val uriMatcher: UriMatcher

    private val data: List<T>

    init {
        val path = baseUri.path ?: throw IllegalArgumentException("baseUri.path == null")
        val authority = baseUri.authority ?: throw IllegalArgumentException("baseUri.authority == null")

        val items = mapping.toList()
        data = items.map { it.second }
        uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            items.forEachIndexed { index, item ->
                addURI(authority, path(path, item.first), index)
            }
        }
    }

    fun match(uri: Uri): T? {
        val index = uriMatcher.match(uri)
        if (index == UriMatcher.NO_MATCH)
            return null
        return data[index]
    }

    private fun path(part1: String, part2: String): String {
        // Plain concatenation with no separator: base path /items and key /# give /items/#, where
        // # matches a numeric segment.
        return "" + part1 + part2
    }
}
