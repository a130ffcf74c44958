package com.calravel.model

import android.content.Context
import androidx.core.text.HtmlCompat
import com.calravel.R
import com.calravel.pma.common.rbm.entity.Bookmark
import com.calravel.rbm.impl.TimeUtils
import java.util.Date

object StationUtils {
    /**
     * Set when the stations' streams changed, so the user is told once.
     */
    @JvmStatic
    var isStreamsChanged: Boolean = false

    /**
     * The bookmark's program title (or its segment's), else "".
     */
    @JvmStatic
    fun getProgramName(bookmark: Bookmark): String =
        bookmark.program?.title ?: bookmark.segment?.program?.title ?: ""

    /**
     * The segment's title as plain text; for a bookmark whose segment is not published yet, when
     * it will be.
     */
    @JvmStatic
    fun getSegmentName(bookmark: Bookmark, context: Context): String {
        bookmark.segment?.let {
            return HtmlCompat.fromHtml(it.title.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        }
        val programName = getProgramName(bookmark)
        val expectedAt = bookmark.segmentExpectedAt
            ?: return context.getString(R.string.bookmark_not_available, programName)
        return when (val hours = TimeUtils.getRangeInHours(Date(), expectedAt)) {
            0 -> context.getString(R.string.bookmark_available_soon, programName)
            1 -> context.getString(R.string.bookmark_available_in_hour, programName)
            else -> context.getString(R.string.bookmark_available, programName, hours.toString())
        }
    }
}
