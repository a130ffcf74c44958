package com.calravel.pma.common.rbm.entity

/**
 * Stream media types. The names are the values of accepts_media_types and of a stream's codec.
 */
enum class Codec {
    MP3,
    AAC,
    WAV,
    HLS_MP3,
    HLS_AAC,
    AUTHENTICATED_MP3,
    AUTHENTICATED_AAC
}
