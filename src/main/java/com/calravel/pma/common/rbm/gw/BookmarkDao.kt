/*
 * Declares the bookmark operations, each of which may throw BookmarkDaoException, and builds XML
 * request bodies for the three create calls. Each builder passes tag–value pairs to bookmarkXml,
 * which wraps them in one bookmark element after an XML declaration. Times are formatted by
 * isoTime, and every value goes through escape.
 */
package com.calravel.pma.common.rbm.gw

import com.calravel.pma.common.rbm.entity.Bookmark
import com.calravel.rbm.Tags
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
        bookmarkXml(Tags.RATING to rating.toString(), Tags.STATION_ID to stationId.toString(), Tags.TIME to isoTime(date))

    fun createBookmarkByStationIdAndGuidXml(stationId: Int, guid: String): String =
        bookmarkXml(Tags.STATION_ID to stationId.toString(), Tags.GUID to guid)

    fun createBookmarkByProgramAndSegmentXml(rating: Int, programId: Int, segmentId: Int): String =
        bookmarkXml(Tags.RATING to rating.toString(), Tags.PROGRAM_ID to programId.toString(), Tags.SEGMENT_ID to segmentId.toString())

    /**
     * Fields appear in argument order with no separator. For Tags.STATION_ID to "7" and Tags.GUID
     * to "a&b", the bookmark element holds the station id element with 7, then the guid element
     * with a&amp;b.
     */
    private fun bookmarkXml(vararg fields: Pair<String, String>): String =
        fields.joinToString("", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><${Tags.BOOKMARK}>", "</${Tags.BOOKMARK}>") { (name, value) ->
            "<$name>${escape(value)}</$name>"
        }

    /**
     * Formats in UTC with a literal Z and whole seconds, so milliseconds are dropped. A new
     * formatter is made per call, so concurrent calls share no SimpleDateFormat state, which is
     * not thread-safe.
     */
    private fun isoTime(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    /**
     * Replaces & first, so the entities added for < and > are not escaped again. Quotes are left
     * as they are, which element text allows.
     */
    private fun escape(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
