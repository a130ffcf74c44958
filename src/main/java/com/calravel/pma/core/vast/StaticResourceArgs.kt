package com.calravel.pma.core.vast

/**
 * What an HTML snippet of a VAST companion with a static resource (an image) is made of.
 */
internal data class StaticResourceArgs(
    val staticResource: String,
    val companionClickThrough: String,
    val altText: String,
    val trackingCreativeView: String,
)
