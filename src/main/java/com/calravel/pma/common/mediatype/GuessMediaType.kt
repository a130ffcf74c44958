package com.calravel.pma.common.mediatype

import java.net.URLConnection

/**
 * Guesses only from the file-name extension. An unknown extension makes the JDK return null, so
 * this returns null too.
 */
fun guessMediaType(url: String): MediaType? = parseMediaType(URLConnection.guessContentTypeFromName(url))

/** Returns null when the string is null, empty or not a valid media type. */
fun parseMediaType(mediaTypeStr: String?): MediaType? =
        if (mediaTypeStr != null && mediaTypeStr.isNotEmpty()) {
            try {
                MediaType(com.google.common.net.MediaType.parse(mediaTypeStr))
            } catch (e: IllegalArgumentException) {
                System.err.println("Can't parse mime-type = [" + mediaTypeStr + "]")
                null
            }
        } else null
