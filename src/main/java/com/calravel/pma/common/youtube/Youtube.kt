package com.calravel.pma.common.youtube

object Youtube {

    /**
     * watch?v=, embed/, v/, shorts/ and live/ links on youtube.com (also youtube-nocookie.com and
     * m.youtube.com) and youtu.be short links; the id is 11 characters of [A-Za-z0-9_-].
     */
    private val VIDEO_ID = Regex(
        """(?:^|[/.])(?:youtube(?:-nocookie)?\.com/(?:watch\?(?:[^#\s]*&)?v=|embed/|v/|shorts/|live/)|youtu\.be/)([A-Za-z0-9_-]{11})(?![A-Za-z0-9_-])""",
        RegexOption.IGNORE_CASE,
    )

    @JvmStatic
    fun findYoutubeId(url: String?): String? = url?.let { VIDEO_ID.find(it)?.groupValues?.get(1) }

    @JvmStatic
    fun isYoutubeUrl(url: String?): Boolean = findYoutubeId(url) != null
}
