package com.calravel.pma.common.rbm.gw

import com.calravel.pma.common.rbm.entity.Bookmark
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The listener's bookmarks on the station back-end.
 */
interface BookmarkDao {

    @Throws(BookmarkDaoException::class)
    fun createBookmarkByTime(rating: Int, stationId: Int, date: Date): Bookmark

    @Throws(BookmarkDaoException::class)
    fun createBookmarkByStationIdAndGuid(stationId: Int, guid: String): Bookmark

    @Throws(BookmarkDaoException::class)
    fun createBookmarkByProgramAndSegment(rating: Int, programId: Int, segmentId: Int): Bookmark

    @Throws(BookmarkDaoException::class)
    fun retrieveBookmarks(limit: Int, offset: Int): List<Bookmark>

    @Throws(BookmarkDaoException::class)
    fun deleteBookmark(bookmarkId: Int)

    @Throws(BookmarkDaoException::class)
    fun share(bookmarkId: Int, emails: List<String>, subject: String, message: String)

    /**
     * The request bodies of the three ways to create a bookmark.
     */
    fun createBookmarkByTimeXml(rating: Int, stationId: Int, date: Date): String =
        bookmarkXml("<rating>$rating</rating><station-id>$stationId</station-id><time>${isoTime(date)}</time>")

    fun createBookmarkByStationIdAndGuidXml(stationId: Int, guid: String): String =
        bookmarkXml("<station-id>$stationId</station-id><guid>${escape(guid)}</guid>")

    fun createBookmarkByProgramAndSegmentXml(rating: Int, programId: Int, segmentId: Int): String =
        bookmarkXml("<rating>$rating</rating><program-id>$programId</program-id><segment-id>$segmentId</segment-id>")

    private fun bookmarkXml(fields: String): String = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><bookmark>$fields</bookmark>"

    private fun isoTime(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    private fun escape(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
