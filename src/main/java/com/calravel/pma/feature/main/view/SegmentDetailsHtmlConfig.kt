package com.calravel.pma.feature.main.view

/**
 * Settings of a segment's article page: [subtitleMediaControls] is the HTML of the media controls
 * shown under the title, or null for none.
 */
class SegmentDetailsHtmlConfig(mediaControlsPlaceholderSrc: String?) {
    val subtitleMediaControls: String? = mediaControlsPlaceholderSrc
}
