/*
 * Builds Segment and Program objects by walking pull-parser events by hand. The readers recurse: a
 * segment may carry a program, and a program's segments are pointed back at it. Every child that
 * forEachChild reports must be consumed to its end tag by readText, skip or a nested read.
 * Otherwise that end tag is taken as the parent's and reading stops early. Each reader is entered
 * on its own start tag and leaves on the matching end tag.
 */
package com.calravel.rbm.impl

import com.calravel.pma.common.rbm.data.ProgramGroupingStyleConverter
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.rbm.Tags
import java.time.OffsetDateTime
import java.util.Date
import org.xmlpull.v1.XmlPullParser

/**
 * Reads the station back-end's segment and program elements with an XmlPullParser. Each read
 * starts on the element's start tag and ends on its end tag; unknown elements are skipped.
 */
object SegmentParser {

    /**
     * `<segments><segment>…</segment>…</segments>`, from the start of the document.
     */
    @JvmStatic
    fun readSearchResults(parser: XmlPullParser): List<Segment> {
        // nextTag moves from the document start to the root tag; require then throws
        // XmlPullParserException when that root is not segments, so the document must start with
        // it.
        parser.nextTag()
        parser.require(XmlPullParser.START_TAG, null, Tags.SEGMENTS)
        val segments = ArrayList<Segment>()
        forEachChild(parser) { name ->
            if (name == Tags.SEGMENT) segments += readSegment(parser) else skip(parser)
        }
        return segments
    }

    @JvmStatic
    fun readSegment(parser: XmlPullParser): Segment {
        parser.require(XmlPullParser.START_TAG, null, Tags.SEGMENT)
        val segment = Segment()
        forEachChild(parser) { name ->
            when (name) {
                // An unreadable id such as "abc" leaves null here, whereas position and the
                // program's ids fall back to 0.
                Tags.ID -> segment.id = readText(parser).toIntOrNull()
                Tags.GUID -> segment.guid = readText(parser)
                Tags.TITLE -> segment.title = readText(parser)
                Tags.DESCRIPTION -> readText(parser).let {
                    segment.segmentDescription = it
                    segment.shortDescription = it
                }
                Tags.URL -> segment.url = readText(parser)
                Tags.AUDIO_URL -> segment.audioUrl = readText(parser)
                Tags.VIDEO_URL -> segment.videoUrl = readText(parser)
                Tags.LARGE_VISUAL_URL -> segment.imageUrl = readText(parser)
                // A date without an offset, such as 2024-05-01T10:00:00, fails
                // OffsetDateTime.parse and is stored as null.
                Tags.AIR_DATE -> segment.airDate = readDate(readText(parser))
                Tags.ORIGINAL_LENGTH -> segment.originalLength = readText(parser).toIntOrNull()
                Tags.POSITION -> segment.position = readText(parser).toIntOrNull() ?: 0
                Tags.PROGRAM -> segment.program = readProgram(parser)
                else -> skip(parser)
            }
        }
        return segment
    }

    /**
     * A program with its segments, each of which then names the program.
     */
    @JvmStatic
    fun readProgram(parser: XmlPullParser): Program {
        parser.require(XmlPullParser.START_TAG, null, Tags.PROGRAM)
        val program = Program()
        forEachChild(parser) { name ->
            when (name) {
                Tags.ID -> program.id = readText(parser).toIntOrNull() ?: 0
                Tags.TITLE -> program.title = readText(parser)
                Tags.DESCRIPTION -> program.description = readText(parser)
                Tags.LOGO_URL -> program.programLogo = readText(parser)
                Tags.URL -> program.url = readText(parser)
                Tags.GROUPING_STYLE -> program.groupingStyle = ProgramGroupingStyleConverter.parse(readText(parser))
                Tags.STATION_ID -> program.stationId = readText(parser).toIntOrNull() ?: 0
                "show-id" -> program.showId = readText(parser)
                "direct-feed-url" -> program.directFeedUrl = readText(parser)
                // A nested loop walks the segments child and stops on </segments>; the outer loop
                // then continues with the program's next child.
                Tags.SEGMENTS -> forEachChild(parser) { child ->
                    if (child == Tags.SEGMENT) program.segments.add(readSegment(parser).also { it.program = program }) else skip(parser)
                }
                else -> skip(parser)
            }
        }
        return program
    }

    /**
     * Calls block on each child element's start tag; block must consume the element.
     */
    @JvmStatic
    fun forEachChild(parser: XmlPullParser, block: (String) -> Unit) {
        // The first END_TAG met ends the loop, and it is the parent's own only when every child
        // was consumed; END_DOCUMENT stops the loop on truncated input.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType == XmlPullParser.END_DOCUMENT) return
            if (parser.eventType == XmlPullParser.START_TAG) block(parser.name)
        }
    }

    /**
     * The element's own text; nested elements are skipped.
     */
    @JvmStatic
    fun readText(parser: XmlPullParser): String {
        val text = StringBuilder()
        var depth = 1
        // depth counts open elements from this one: <title>A<b>x</b>B</title> reads A and B at
        // depth 1 and x at depth 2, returning "AB"; an empty element gives "". The parser ends on
        // this element's end tag.
        while (depth > 0) {
            when (parser.next()) {
                XmlPullParser.TEXT -> if (depth == 1) text.append(parser.text)
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.END_DOCUMENT -> depth = 0
            }
        }
        return text.toString().trim()
    }

    /**
     * ISO-8601 with an offset ("2024-05-01T10:00:00Z"); null when empty or unreadable.
     */
    @JvmStatic
    fun readDate(value: String): Date? =
        value.takeIf { it.isNotBlank() }?.let { runCatching { Date.from(OffsetDateTime.parse(it).toInstant()) }.getOrNull() }

    @JvmStatic
    fun skip(parser: XmlPullParser) {
        // Starts at 1 because the parser is on the element's start tag: <a><b/></a> goes 2, 1, 0
        // and stops on </a>.
        var depth = 1
        while (depth > 0) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.END_DOCUMENT -> return
            }
        }
    }
}
