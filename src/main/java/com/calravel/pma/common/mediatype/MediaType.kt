/*
 * Wraps a Guava media type and answers whether it falls within any audio, image or video type,
 * using Guava's `is` match against the wildcard constants.
 */
package com.calravel.pma.common.mediatype

/**
 * Minimal wrapper around [com.google.common.net.MediaType].
 */
class MediaType(private val actual:com.google.common.net.MediaType) {
    fun isAnyAudio(): Boolean = actual.`is`(com.google.common.net.MediaType.ANY_AUDIO_TYPE)
    fun isAnyImage(): Boolean = actual.`is`(com.google.common.net.MediaType.ANY_IMAGE_TYPE)
    fun isAnyVideo(): Boolean = actual.`is`(com.google.common.net.MediaType.ANY_VIDEO_TYPE)
}
