/*
 * Fetches the station directory and program schedules from the back end set in RbmApi.config and
 * turns the XML replies into Station and Program objects. Each program query builds a URL with a
 * comma-joined media-type list and, where dates apply, yyyy-MM-dd days, then hands it to read.
 * read opens the HTTP reply, sets an Android pull parser on the root tag and lets a lambda walk
 * the tree with SegmentParser. The station list takes a separate route through
 * SimpleXmlHttpClient, mapping the reply onto StationDirectory. The base URL is read on every
 * call, so the config must hold it before any request.
 */
package com.calravel.dao

import android.util.Xml
import com.calravel.commons.connection.http.Httpx
import com.calravel.pma.common.rbm.entity.Codec
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.rbm.RbmApi
import com.calravel.rbm.Tags
import com.calravel.rbm.impl.SegmentParser
import com.calravel.rbm.impl.SimpleXmlHttpClient
import com.calravel.rbm.impl.XmlItemList
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.xmlpull.v1.XmlPullParser

/**
 * The station back-end's station directory and on-demand programs.
 */
class AndroidPullStationDao {

    /**
     * Every program with its segments, streams of the given media types only.
     */
    @Throws(IOException::class)
    fun getOnDemandPrograms(mediaTypes: Array<Codec>): List<Program> =
        readPrograms("${baseUrl()}/programs.xml?accepts_media_types=${mediaTypes.joinToString(",")}")

    /**
     * The station's programs with the segments aired from start to end (days, inclusive).
     */
    @Throws(IOException::class)
    fun getIndividualOnDemandPrograms(
        stationId: Int,
        start: Date,
        end: Date,
        mediaTypes: Array<Codec>,
        enableLogo: Boolean
    ): List<Program> =
        readPrograms(
            "${baseUrl()}/stations/$stationId/programs.xml?start=${day(start)}&end=${day(end)}" +
                "&accepts_media_types=${mediaTypes.joinToString(",")}&logo=$enableLogo"
        )

    /**
     * The program with the segments aired from start to end (days, inclusive).
     */
    @Throws(IOException::class)
    fun getOnDemandProgramSegments(programId: Int, start: Date, end: Date): Program =
        read("${baseUrl()}/programs/$programId/segments.xml?start=${day(start)}&end=${day(end)}") { parser ->
            parser.require(XmlPullParser.START_TAG, null, Tags.PROGRAM)
            // require above throws an XmlPullParserException when the root is not a program start
            // tag, so a wrong document fails before any segment is read.
            SegmentParser.readProgram(parser)
        }

    /**
     * The root must be the programs tag. Program children are parsed in document order and any
     * other child is skipped whole, so a programs element with no program children yields an empty
     * list.
     */
    private fun readPrograms(url: String): List<Program> = read(url) { parser ->
        parser.require(XmlPullParser.START_TAG, null, Tags.PROGRAMS)
        val programs = ArrayList<Program>()
        SegmentParser.forEachChild(parser) { name ->
            if (name == Tags.PROGRAM) programs += SegmentParser.readProgram(parser) else SegmentParser.skip(parser)
        }
        programs
    }

    /**
     * The use block closes the reply stream once reader returns or throws, so reader must finish
     * all parsing inside the call. nextTag skips the prolog and whitespace to land on the root
     * start tag that each reader then checks with require.
     */
    private fun <T> read(url: String, reader: (XmlPullParser) -> T): T =
        Httpx.get(url).charStream().use {
            val parser = Xml.newPullParser()
            parser.setInput(it)
            parser.nextTag()
            reader(parser)
        }

    /**
     * Formatting uses the device's default time zone with Locale.US digits, so a Date late in the
     * evening UTC can format as the next day on a device east of UTC.
     */
    private fun day(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

    /**
     * The directory document: `<stations><station>…</station>…</stations>`.
     */
    @Root(name = "stations", strict = false)
    class StationDirectory : XmlItemList<Station> {
        // inline means station elements sit directly under the stations root with no wrapper.
        // required false lets a root with no station children parse to an empty list.
        @field:ElementList(entry = "station", inline = true, required = false)
        var stations: MutableList<Station> = mutableListOf()

        // Returns the backing stations list itself, not a copy.
        override val items: MutableList<Station>
            get() = stations
    }

    companion object {
        /**
         * requireNotNull throws IllegalArgumentException with this message when no base URL is
         * set.
         */
        private fun baseUrl(): String = requireNotNull(RbmApi.config.baseUrl) { "RBM base URL is not configured" }

        /**
         * Every station a listener can add.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getAllStations(): List<Station> =
            SimpleXmlHttpClient.doRequestForList(StationDirectory::class.java, "${baseUrl()}/stations.xml")
    }
}
