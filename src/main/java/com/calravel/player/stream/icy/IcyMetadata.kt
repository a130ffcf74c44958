package com.calravel.player.stream.icy

/**
 * One ICY metadata block of a stream, as key/value pairs (e.g. StreamTitle, StreamUrl).
 */
data class IcyMetadata(val data: Map<String, String?>)
