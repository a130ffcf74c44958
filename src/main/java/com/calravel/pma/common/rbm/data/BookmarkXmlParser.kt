/*
 * Parses bookmark XML strings into Bookmark objects. parserOf positions a pull parser on the root
 * element, require checks the root's name, and readBookmark fills a Bookmark from its child
 * elements through SegmentParser. parseBookmarks reads each bookmark child of a bookmarks root the
 * same way.
 */
package com.calravel.pma.common.rbm.data

import android.util.Xml
import com.calravel.pma.common.rbm.entity.Bookmark
import com.calravel.rbm.Tags
import com.calravel.rbm.impl.SegmentParser
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser

/**
 * Reads the station back-end's bookmark documents with an XmlPullParser.
 */
object BookmarkXmlParser {

    /**
     * `<bookmark>…</bookmark>`.
     */
    @JvmStatic
    fun parseBookmark(xml: String): Bookmark {
        val parser = parserOf(xml)
        // Throws XmlPullParserException when the root element is not a bookmark.
        parser.require(XmlPullParser.START_TAG, null, Tags.BOOKMARK)
        return readBookmark(parser)
    }

    /**
     * `<bookmarks><bookmark>…</bookmark>…</bookmarks>`.
     */
    @JvmStatic
    fun parseBookmarks(xml: String): List<Bookmark> {
        val parser = parserOf(xml)
        parser.require(XmlPullParser.START_TAG, null, Tags.BOOKMARKS)
        val bookmarks = ArrayList<Bookmark>()
        // Children other than bookmark are skipped, and the bookmarks keep their document order.
        SegmentParser.forEachChild(parser) { name ->
            if (name == Tags.BOOKMARK) bookmarks += readBookmark(parser) else SegmentParser.skip(parser)
        }
        return bookmarks
    }

    private fun parserOf(xml: String): XmlPullParser = Xml.newPullParser().apply {
        setInput(StringReader(xml))
        // nextTag moves past the XML declaration and whitespace to the root start tag, and throws
        // if other text comes first.
        nextTag()
    }

    /**
     * A bookmark's segment names the bookmark's program when it names none itself.
     */
    private fun readBookmark(parser: XmlPullParser): Bookmark {
        val bookmark = Bookmark()
        SegmentParser.forEachChild(parser) { name ->
            when (name) {
                // Text that is not a number becomes 0 instead of failing: "12" gives 12, while ""
                // or "x" gives 0.
                Tags.ID -> bookmark.id = SegmentParser.readText(parser).toIntOrNull() ?: 0
                Tags.RATING -> bookmark.rating = SegmentParser.readText(parser).toIntOrNull() ?: 0
                Tags.STATION_ID -> bookmark.stationId = SegmentParser.readText(parser).toIntOrNull() ?: 0
                Tags.TIME -> bookmark.time = SegmentParser.readDate(SegmentParser.readText(parser))
                Tags.SEGMENT_EXPECTED_AT -> bookmark.segmentExpectedAt = SegmentParser.readDate(SegmentParser.readText(parser))
                Tags.PROGRAM -> bookmark.program = SegmentParser.readProgram(parser)
                Tags.SEGMENT -> bookmark.segment = SegmentParser.readSegment(parser)
                else -> SegmentParser.skip(parser)
            }
        }
        // Runs after every child is read, so the order of the program and segment elements does
        // not matter. A segment that names its own program keeps it.
        bookmark.segment?.takeIf { it.program == null }?.program = bookmark.program
        return bookmark
    }
}
