package com.calravel.common.vimeo

private val VIDEO_ID = Regex("""vimeo\.com/(?:video/)?(\d+)""")

/**
 * The id of the first Vimeo video that a URL or embedded HTML names, e.g. "76979871" for
 * `<iframe src="https://player.vimeo.com/video/76979871?h=1">`; null when it names none.
 */
fun parseVideoId(embeddedHtml: String?): String? =
    embeddedHtml?.let { VIDEO_ID.find(it)?.groupValues?.get(1) }
