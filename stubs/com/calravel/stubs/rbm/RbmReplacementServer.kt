package com.calravel.stubs.rbm

import java.io.StringReader
import java.io.StringWriter
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import com.calravel.stubs.vast.VastAdStandIn
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockResponseBody
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.HttpUrl
import okio.Buffer
import okio.BufferedSink
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource

/**
 * Replacement for the station back-end (RBM), which cannot be reached here. A mockwebserver3
 * dispatcher that answers the endpoints the app's client calls from the data files in
 * stubs/rbm-data (read through the class loader):
 *
 * - GET v2/station_group.xml?station_id&accepts_media_types: the group holding the station (a
 *   station of the directory outside station_group.xml is a group of its own), each station with
 *   the streams of the accepted media types only; 404 for an unknown station.
 * - GET v2/stations/{id}.xml, GET stations.xml (the directory).
 * - GET programs.xml, stations/{id}/programs.xml?start&end, programs/{id}/segments.xml?start&end:
 *   on-demand programs with the segments aired in the range.
 * - GET v2/segments/search.xml?search&offset&limit&station_group_id: segments whose title or
 *   description holds every word asked, of the group holding the station id given (a station
 *   outside station_group.xml is a group of its own).
 * - GET stations/{id}/schedules.xml?date: the slots of that date's weekday.
 * - GET api/v3/pbsschedule/{callSign}/day/{yyyyMMdd}/: the TV listings (PBS TVSS JSON) of that
 *   call sign for that day, from pbsschedule.json; 404 for an unknown call sign.
 * - GET playlists/{id}.json?date: the station's now-playing feed for that date (today without one),
 *   its rotation of playlists.xml laid end to end from midnight, start and end with offset, each
 *   track with the program the schedule airs then (an ad break of the rotation is left out).
 * - user.xml (also api/v3/user.xml): POST creates a user (400 with an error list when the login is
 *   taken), GET and PUT (PATCH) need that user's HTTP Basic login.
 * - bookmarks.xml: POST adds a bookmark (by station and time, by program and segment, or by
 *   station and guid), GET lists the user's bookmarks (limit, offset) until trashed with POST
 *   bookmarks/{id}/trash.xml; POST bookmarks/{id}/share.xml takes the share form. A bookmark by
 *   time whose segment is not out yet names the program that the schedule airs then.
 * - feeds/, pages/ and images/: the feed documents and pages the station layouts name.
 * - streams/, audio/ and video/: each stream and media file the data names, as the sample of its
 *   type in rbm-data/streams (MP3, AAC, MP4), a segment's audio as long as its length; a stream
 *   plays on as a live one (MP3 or AAC sent while the client stays connected, or a live HLS
 *   playlist of the AAC sample). Asked for ICY metadata, an MP3 or AAC stream carries the track
 *   that its station's rotation has on air and, at the rotation's ad breaks, the AdsWizz fields.
 * - ads/: the VAST ad stand-in (com.calravel.stubs.vast.VastAdStandIn) that underwritings name.
 *
 * Users and bookmarks live in memory. In the data files {base} stands for this server's address
 * and {daysAgo:N}, {isoDaysAgo:N}, {rfcDaysAgo:N} for dates relative to today.
 *
 * Start: `RbmReplacementServer().start(port)` (0 picks a free port) and point the app's RBM base
 * URL at `baseUrl`; or run main (see the README) to serve on a fixed port until stopped.
 */
class RbmReplacementServer : Dispatcher() {
    private val server = MockWebServer()
    private val users = LinkedHashMap<String, UserRecord>()
    private val bookmarks = ArrayList<BookmarkRecord>()
    private val nextBookmarkId = AtomicInteger(1)
    private val started = System.currentTimeMillis()

    private class UserRecord(var login: String, var password: String, val fields: MutableMap<String, String>)

    private class BookmarkRecord(val id: Int, val owner: String, val xml: String, var trashed: Boolean = false)

    /**
     * The address the app's RBM base URL is set to, without a trailing slash.
     */
    val baseUrl: String
        get() = server.url("/").toString().trimEnd('/')

    fun start(port: Int = 0): RbmReplacementServer {
        server.dispatcher = this
        server.start(port)
        return this
    }

    override fun close() {
        server.close()
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.url
        val base = "${url.scheme}://${url.host}:${url.port}"
        val path = url.encodedPath.trimStart('/')
        return try {
            synchronized(this) { route(request, url, path, base) }
        } catch (e: IllegalArgumentException) {
            xml(400, errors(e.message ?: "Bad request"))
        }
    }

    private fun route(request: RecordedRequest, url: HttpUrl, path: String, base: String): MockResponse {
        val method = request.method ?: "GET"
        val segments = path.split('/')
        return when {
            path == "v2/station_group.xml" -> stationGroup(url, base)
            segments.size == 3 && segments[0] == "v2" && segments[1] == "stations" -> station(idOf(segments[2]), url, base)
            path == "stations.xml" -> xml(200, data("stations.xml", base))
            path == "programs.xml" -> programs(null, null, null, base)
            segments.size == 3 && segments[0] == "stations" && segments[2] == "programs.xml" ->
                programs(idOf(segments[1]), dateParam(url, "start"), dateParam(url, "end"), base)
            segments.size == 3 && segments[0] == "programs" && segments[2] == "segments.xml" ->
                programSegments(idOf(segments[1]), dateParam(url, "start"), dateParam(url, "end"), base)
            path == "v2/segments/search.xml" -> search(url, base)
            segments.size == 3 && segments[0] == "stations" && segments[2] == "schedules.xml" -> schedules(idOf(segments[1]), url)
            segments.size >= 6 && path.startsWith("api/v3/pbsschedule/") && segments[4] == "day" -> pbsSchedule(segments[3], segments[5], base)
            segments.size == 2 && segments[0] == "playlists" -> playlist(idOf(segments[1].removeSuffix(".json")), url)
            path == "user.xml" || path == "api/v3/user.xml" -> user(request, method)
            path == "bookmarks.xml" && method == "POST" -> addBookmark(request, base)
            path == "bookmarks.xml" -> listBookmarks(request, url)
            segments.size == 3 && segments[0] == "bookmarks" && segments[2] == "trash.xml" -> trashBookmark(request, idOf(segments[1]))
            segments.size == 3 && segments[0] == "bookmarks" && segments[2] == "share.xml" -> shareBookmark(request, idOf(segments[1]))
            segments.size == 2 && segments[0] == "feeds" -> file("feeds/${segments[1]}", "application/rss+xml", base)
            segments.size == 2 && segments[0] == "pages" -> file("pages/${segments[1]}", "text/html; charset=utf-8", base)
            segments.size == 2 && segments[0] in listOf("streams", "audio", "video") -> media(request, segments[0], segments[1], base)
            segments.size == 2 && segments[0] == "ads" -> VastAdStandIn.serve(segments[1], url, base)
            segments.size == 2 && segments[0] == "images" -> MockResponse.Builder().code(200)
                .setHeader("Content-Type", "image/png").body(Buffer().write(PIXEL_PNG)).build()
            else -> notFound()
        }
    }

    // Stations

    private fun stationGroup(url: HttpUrl, base: String): MockResponse {
        val stationId = url.queryParameter("station_id")?.toIntOrNull()
            ?: throw IllegalArgumentException("station_id is required")
        val doc = parse(data("station_group.xml", base))
        val list = children(doc.documentElement, "stations").single()
        if (children(list, "station").none { text(it, "id") == stationId.toString() }) {
            val own = descendants(parse(data("stations.xml", base)).documentElement, "station")
                .firstOrNull { text(it, "id") == stationId.toString() } ?: return notFound()
            children(list, "station").forEach { list.removeChild(it) }
            list.appendChild(doc.importNode(own, true))
        }
        val accepted = mediaTypes(url)
        children(list, "station").forEach { filterStreams(it, accepted) }
        return xml(200, serialize(doc))
    }

    private fun station(id: Int, url: HttpUrl, base: String): MockResponse {
        val accepted = mediaTypes(url)
        for (file in listOf("station_group.xml", "stations.xml")) {
            val doc = parse(data(file, base))
            val station = descendants(doc.documentElement, "station").firstOrNull { text(it, "id") == id.toString() }
            if (station != null) {
                filterStreams(station, accepted)
                return xml(200, serialize(station))
            }
        }
        return notFound()
    }

    /**
     * The accepted media types, given as a comma list or as repeated parameters; null when none
     * is given (all pass).
     */
    private fun mediaTypes(url: HttpUrl): Set<String>? =
        url.queryParameterValues("accepts_media_types")
            .flatMap { it.orEmpty().split(',') }
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toSet()
            .ifEmpty { null }

    private fun filterStreams(station: Element, accepted: Set<String>?) {
        if (accepted == null) return
        children(station, "streams").flatMap { children(it, "stream") }
            .filter { text(it, "codec") !in accepted }
            .forEach { it.parentNode.removeChild(it) }
    }

    // Programs, segments and search

    private fun programs(stationId: Int?, start: LocalDate?, end: LocalDate?, base: String): MockResponse {
        val doc = parse(data("programs.xml", base))
        children(doc.documentElement, "program")
            .filter { stationId != null && text(it, "station-id") != stationId.toString() }
            .forEach { it.parentNode.removeChild(it) }
        children(doc.documentElement, "program").forEach { keepAiredIn(it, start, end) }
        return xml(200, serialize(doc))
    }

    private fun programSegments(programId: Int, start: LocalDate?, end: LocalDate?, base: String): MockResponse {
        val doc = parse(data("programs.xml", base))
        val program = children(doc.documentElement, "program").firstOrNull { text(it, "id") == programId.toString() }
            ?: return notFound()
        keepAiredIn(program, start, end)
        return xml(200, serialize(program))
    }

    private fun keepAiredIn(program: Element, start: LocalDate?, end: LocalDate?) {
        children(program, "segments").flatMap { children(it, "segment") }
            .filter {
                val day = OffsetDateTime.parse(text(it, "air-date")).toLocalDate()
                (start != null && day.isBefore(start)) || (end != null && day.isAfter(end))
            }
            .forEach { it.parentNode.removeChild(it) }
    }

    private fun search(url: HttpUrl, base: String): MockResponse {
        val words = url.queryParameter("search").orEmpty().lowercase(Locale.US).split(Regex("\\s+")).filter { it.isNotEmpty() }
        val offset = url.queryParameter("offset")?.toIntOrNull() ?: 0
        val limit = url.queryParameter("limit")?.toIntOrNull() ?: 25
        val groupStations = url.queryParameter("station_group_id")?.let { id -> groupStationIds(base).takeIf { id in it } ?: setOf(id) }
        val doc = parse(data("programs.xml", base))
        val out = newDocument("segments")
        children(doc.documentElement, "program")
            .filter { groupStations == null || text(it, "station-id") in groupStations }
            .flatMap { program -> children(program, "segments").flatMap { children(it, "segment") }.map { program to it } }
            .filter { (_, segment) ->
                val text = (text(segment, "title") + " " + text(segment, "description")).lowercase(Locale.US)
                words.isNotEmpty() && words.all { it in text }
            }
            .drop(offset)
            .take(limit)
            .forEach { (program, segment) -> out.documentElement.appendChild(withProgram(out, segment, program)) }
        return xml(200, serialize(out))
    }

    private fun groupStationIds(base: String): Set<String> =
        descendants(parse(data("station_group.xml", base)).documentElement, "station").map { text(it, "id") }.toSet()

    /**
     * A copy of the segment that also names its program.
     */
    private fun withProgram(doc: Document, segment: Element, program: Element): Element {
        val copy = doc.importNode(segment, true) as Element
        val p = doc.createElement("program")
        listOf("id", "title", "station-id").forEach { add(doc, p, it, text(program, it)) }
        copy.appendChild(p)
        return copy
    }

    // Schedules

    private fun schedules(stationId: Int, url: HttpUrl): MockResponse {
        val date = dateParam(url, "date") ?: throw IllegalArgumentException("date is required")
        val day = date.dayOfWeek.getDisplayName(java.time.format.TextStyle.SHORT, Locale.US).uppercase(Locale.US)
        val doc = parse(data("schedules.xml", ""))
        children(doc.documentElement, "schedule")
            .filter { text(it, "station-id") != stationId.toString() || day !in text(it, "days").split(' ') }
            .forEach { it.parentNode.removeChild(it) }
        children(doc.documentElement, "schedule").forEach { s -> children(s, "days").forEach { s.removeChild(it) } }
        return xml(200, serialize(doc))
    }

    /**
     * The call sign's feeds with the listings that air on the date's weekday.
     */
    private fun pbsSchedule(callSign: String, date: String, base: String): MockResponse {
        val day = try {
            LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE)
        } catch (e: java.time.format.DateTimeParseException) {
            throw IllegalArgumentException("Bad date $date")
        }
        val weekday = day.dayOfWeek.getDisplayName(java.time.format.TextStyle.SHORT, Locale.US).uppercase(Locale.US)
        val all = JsonParser.parseString(data("pbsschedule.json", base).replace("{date}", date)).asJsonObject
        val feeds = all.getAsJsonArray(callSign.uppercase(Locale.US)) ?: return notFound()
        for (feed in feeds.map { it.asJsonObject }) {
            val listings = JsonArray()
            feed.getAsJsonArray("listings")
                .map { it.asJsonObject }
                .filter { listing -> listing.get("days")?.asString?.split(' ')?.contains(weekday) ?: true }
                .forEach { listing -> listing.remove("days"); listings.add(listing) }
            feed.add("listings", listings)
        }
        val schedule = JsonObject().apply { add("feeds", feeds) }
        return MockResponse.Builder().code(200).setHeader("Content-Type", "application/json").body(schedule.toString()).build()
    }

    private fun playlist(stationId: Int, url: HttpUrl): MockResponse {
        val playlist = rotation(stationId.toString()) ?: return notFound()
        val programAt = scheduledProgram(stationId.toString(), "")
        val zone = ZoneId.of(text(playlist, "time-zone"))
        val day = dateParam(url, "date") ?: LocalDate.now(zone)
        val tracks = childElements(playlist).filter { it.tagName in ROTATION }
        val dayEnd = day.plusDays(1).atStartOfDay(zone)
        var start = day.atStartOfDay(zone)
        val items = JsonArray()
        var i = 0
        while (start.isBefore(dayEnd)) {
            val track = tracks[i++ % tracks.size]
            val end = start.plusSeconds(text(track, "duration").toLong())
            val item = JsonObject()
            for (field in listOf("title", "artist", "album", "composer", "conductor")) item.addProperty(field, text(track, field))
            item.addProperty("program", programAt(start.toOffsetDateTime())?.let { text(it, "title") }.orEmpty())
            item.addProperty("start", start.toOffsetDateTime().toString())
            item.addProperty("end", end.toOffsetDateTime().toString())
            if (track.tagName == "track") items.add(item)
            start = end
        }
        return MockResponse.Builder().code(200).setHeader("Content-Type", "application/json; charset=utf-8")
            .body(JsonObject().apply { add("playlist", items) }.toString()).build()
    }

    /** The station's rotation in playlists.xml (its time zone, tracks and ad breaks), or null. */
    private fun rotation(stationId: String): Element? =
        children(parse(data("playlists.xml", "")).documentElement, "playlist").firstOrNull { text(it, "station-id") == stationId }

    // Users

    private fun user(request: RecordedRequest, method: String): MockResponse = when (method) {
        "POST" -> {
            val fields = fieldsOf(bodyXml(request))
            val login = fields["login"].orEmpty()
            val password = fields["password"].orEmpty()
            when {
                login.isBlank() -> xml(400, errors("Login can't be blank"))
                password.isBlank() -> xml(400, errors("Password can't be blank"))
                fields["password-confirmation"]?.let { it != password } == true ->
                    xml(400, errors("Password confirmation doesn't match Password"))
                users.containsKey(login) -> xml(400, errors("Login has already been taken"))
                else -> {
                    val record = UserRecord(login, password, fields)
                    users[login] = record
                    xml(201, userXml(record))
                }
            }
        }
        "GET" -> signedIn(request)?.let { xml(200, userXml(it)) } ?: unauthorized()
        "PUT", "PATCH" -> {
            val record = signedIn(request) ?: return unauthorized()
            val fields = fieldsOf(bodyXml(request))
            val login = fields["login"]?.takeIf { it.isNotBlank() } ?: record.login
            if (login != record.login && users.containsKey(login)) return xml(400, errors("Login has already been taken"))
            users.remove(record.login)
            record.login = login
            fields["password"]?.takeIf { it.isNotBlank() }?.let { record.password = it }
            record.fields.putAll(fields)
            users[login] = record
            xml(200, userXml(record))
        }
        "DELETE" -> signedIn(request)?.let { users.remove(it.login); xml(200, "") } ?: unauthorized()
        else -> MockResponse.Builder().code(405).build()
    }

    private fun userXml(record: UserRecord): String {
        val doc = newDocument("user")
        add(doc, doc.documentElement, "login", record.login)
        record.fields.filterKeys { it !in setOf("login", "password", "password-confirmation") }
            .forEach { (k, v) -> add(doc, doc.documentElement, k, v) }
        return serialize(doc)
    }

    /**
     * The user whose HTTP Basic login the request carries, or null.
     */
    private fun signedIn(request: RecordedRequest): UserRecord? {
        val header = request.headers["Authorization"] ?: return null
        if (!header.startsWith("Basic ")) return null
        val decoded = String(Base64.getDecoder().decode(header.removePrefix("Basic ").trim()), Charsets.UTF_8)
        val login = decoded.substringBefore(':')
        val password = decoded.substringAfter(':', "")
        return users[login]?.takeIf { it.password == password }
    }

    // Bookmarks

    private fun addBookmark(request: RecordedRequest, base: String): MockResponse {
        val user = signedIn(request) ?: return unauthorized()
        val fields = fieldsOf(bodyXml(request))
        val doc = newDocument("bookmark")
        val root = doc.documentElement
        val id = nextBookmarkId.getAndIncrement()
        add(doc, root, "id", id.toString())
        add(doc, root, "rating", fields["rating"] ?: "0")
        val programs = parse(data("programs.xml", base))
        val allSegments = children(programs.documentElement, "program")
            .flatMap { program -> children(program, "segments").flatMap { children(it, "segment") }.map { program to it } }
        when {
            fields.containsKey("program-id") && fields.containsKey("segment-id") -> {
                val (program, segment) = allSegments.firstOrNull { (p, s) ->
                    text(p, "id") == fields["program-id"] && text(s, "id") == fields["segment-id"]
                } ?: return xml(404, errors("Segment not found"))
                add(doc, root, "station-id", text(program, "station-id"))
                appendProgramAndSegment(doc, root, program, segment)
            }
            fields.containsKey("guid") -> {
                add(doc, root, "station-id", fields["station-id"].orEmpty())
                val found = allSegments.firstOrNull { (_, s) -> text(s, "guid") == fields["guid"] }
                if (found != null) {
                    appendProgramAndSegment(doc, root, found.first, found.second)
                } else {
                    val item = feedItem(fields["guid"].orEmpty(), base) ?: return xml(404, errors("Segment not found"))
                    root.appendChild(item(doc, item))
                }
            }
            fields.containsKey("time") -> {
                val stationId = fields["station-id"] ?: throw IllegalArgumentException("station-id is required")
                val time = OffsetDateTime.parse(fields["time"])
                add(doc, root, "station-id", stationId)
                add(doc, root, "time", time.toString())
                val airing = allSegments.firstOrNull { (p, s) ->
                    val start = OffsetDateTime.parse(text(s, "air-date"))
                    text(p, "station-id") == stationId && !time.isBefore(start) &&
                        time.isBefore(start.plusSeconds(text(s, "length").toLongOrNull() ?: 0))
                }
                if (airing != null) {
                    appendProgramAndSegment(doc, root, airing.first, airing.second)
                } else {
                    scheduledProgram(stationId, base)(time)?.let { root.appendChild(doc.importNode(it, true)) }
                    // The recording of that hour is published an hour after the hour ends.
                    add(doc, root, "segment-expected-at", time.withMinute(0).withSecond(0).withNano(0).plusHours(2).toString())
                }
            }
            else -> throw IllegalArgumentException("A bookmark needs a time, a segment or a guid")
        }
        val xml = serialize(doc)
        bookmarks += BookmarkRecord(id, user.login, xml)
        return xml(201, xml)
    }

    /**
     * The program that the station's schedule airs at a time (clock times in the station's time
     * zone), the station and its schedules read once.
     */
    private fun scheduledProgram(stationId: String, base: String): (OffsetDateTime) -> Element? {
        val station = descendants(parse(data("station_group.xml", base)).documentElement, "station")
            .firstOrNull { text(it, "id") == stationId } ?: return { null }
        val zone = ZoneId.of(text(station, "time-zone").ifEmpty { "UTC" })
        val schedules = children(parse(data("schedules.xml", "")).documentElement, "schedule").filter { text(it, "station-id") == stationId }
        return { time ->
            val local = time.atZoneSameInstant(zone)
            val day = local.dayOfWeek.getDisplayName(java.time.format.TextStyle.SHORT, Locale.US).uppercase(Locale.US)
            val clock = local.toLocalTime()
            schedules.firstOrNull {
                val from = LocalTime.parse(text(it, "start-clock-time"), CLOCK)
                val to = LocalTime.parse(text(it, "end-clock-time"), CLOCK)
                day in text(it, "days").split(' ') &&
                    if (from < to) !clock.isBefore(from) && clock.isBefore(to) else !clock.isBefore(from) || clock.isBefore(to)
            }?.let { children(it, "program").firstOrNull() }
        }
    }

    private fun appendProgramAndSegment(doc: Document, root: Element, program: Element, segment: Element) {
        val p = doc.createElement("program")
        listOf("id", "title", "station-id").forEach { add(doc, p, it, text(program, it)) }
        root.appendChild(p)
        root.appendChild(doc.importNode(segment, true))
    }

    private fun listBookmarks(request: RecordedRequest, url: HttpUrl): MockResponse {
        val user = signedIn(request) ?: return unauthorized()
        val limit = url.queryParameter("limit")?.toIntOrNull() ?: 25
        val offset = url.queryParameter("offset")?.toIntOrNull() ?: 0
        val out = newDocument("bookmarks")
        bookmarks.filter { it.owner == user.login && !it.trashed }
            .sortedByDescending { it.id }
            .drop(offset)
            .take(limit)
            .forEach { out.documentElement.appendChild(out.importNode(parse(it.xml).documentElement, true)) }
        return xml(200, serialize(out))
    }

    private fun trashBookmark(request: RecordedRequest, id: Int): MockResponse {
        val user = signedIn(request) ?: return unauthorized()
        val bookmark = bookmarks.firstOrNull { it.id == id && it.owner == user.login && !it.trashed } ?: return notFound()
        bookmark.trashed = true
        return xml(200, bookmark.xml)
    }

    private fun shareBookmark(request: RecordedRequest, id: Int): MockResponse {
        val user = signedIn(request) ?: return unauthorized()
        bookmarks.firstOrNull { it.id == id && it.owner == user.login && !it.trashed } ?: return notFound()
        val form = request.body?.utf8().orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val emails = form["email"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        if (emails.isEmpty() && form["sms"].isNullOrBlank()) return xml(400, errors("No recipient"))
        if (emails.any { '@' !in it }) return xml(400, errors("Email is invalid"))
        val doc = newDocument("share")
        add(doc, doc.documentElement, "bookmark-id", id.toString())
        add(doc, doc.documentElement, "email", emails.joinToString(","))
        add(doc, doc.documentElement, "subject", form["subject"].orEmpty())
        return xml(200, serialize(doc))
    }

    /**
     * The feed item with this guid, from any feed file.
     */
    private fun feedItem(guid: String, base: String): Element? =
        FEEDS.asSequence()
            .flatMap { descendants(parse(data("feeds/$it", base)).documentElement, "item").asSequence() }
            .firstOrNull { text(it, "guid") == guid }

    /**
     * A feed item as a bookmark's segment.
     */
    private fun item(doc: Document, item: Element): Element {
        val segment = doc.createElement("segment")
        add(doc, segment, "guid", text(item, "guid"))
        add(doc, segment, "title", text(item, "title"))
        add(doc, segment, "url", text(item, "link"))
        add(doc, segment, "description", text(item, "description"))
        return segment
    }

    // Files and documents

    /**
     * A stream, audio or video file that the data names plays the sample of its type
     * (streams/sample.<ext>), a segment's audio repeated for the segment's length; other files of
     * streams/ (the HLS playlist's segment) are served as they are. A stream plays on as a live one
     * does: an MP3 or AAC stream sends its sample again and again while the client stays connected
     * (see [live]), an HLS stream is a window of samples (five minutes, as far back as a listener
     * can rewind) that moves on with the clock. Its target duration of 1 s lets a player start the
     * three target durations behind the edge that it holds back, which the app still counts as live
     * (5 s).
     */
    private fun media(request: RecordedRequest, dir: String, name: String, base: String): MockResponse {
        val ext = name.substringAfterLast('.')
        val named = (listOf("station_group.xml", "stations.xml", "programs.xml") + FEEDS.map { "feeds/$it" })
            .any { file -> data(file, base).let { "$base/$dir/$name<" in it || "$base/$dir/$name\"" in it } }
        val live = named && dir == "streams"
        val response = MockResponse.Builder().code(200).setHeader("Content-Type", MEDIA_TYPES[ext] ?: "application/octet-stream")
        if (live && ext == "m3u8") {
            val sequence = (System.currentTimeMillis() - started) / SAMPLE_MILLIS
            return response.body("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:$sequence\n" +
                "#EXTINF:1.152,\nsample.aac\n".repeat((LIVE_WINDOW_MILLIS / SAMPLE_MILLIS).toInt())).build()
        }
        if (!named && dir != "streams") return notFound()
        val bytes = streamFile(if (named) "sample.$ext" else name) ?: return notFound()
        if (!live) return response.body(Buffer().apply { repeat(samplesOf("$base/$dir/$name", base)) { write(bytes) } }).build()
        return live(response, bytes, SAMPLE_MILLIS, if (request.headers["Icy-MetaData"] == "1") icyMetadata("$base/$dir/$name", base) else null)
    }

    /**
     * What the live stream at [url] says in its ICY metadata at a time (epoch millis): the track
     * that its station's rotation has on air then as StreamTitle='artist - title', or at an ad break
     * the AdsWizz fields of the break; null when the station has no rotation.
     */
    private fun icyMetadata(url: String, base: String): ((Long) -> String)? {
        val station = listOf("station_group.xml", "stations.xml").flatMap { descendants(parse(data(it, base)).documentElement, "station") }
            .firstOrNull { s -> descendants(s, "url").any { it.textContent.trim() == url } } ?: return null
        val playlist = rotation(text(station, "id")) ?: return null
        val zone = ZoneId.of(text(playlist, "time-zone"))
        val entries = childElements(playlist).filter { it.tagName in ROTATION }
        val cycle = entries.sumOf { text(it, "duration").toLong() }
        return { millis ->
            val midnight = Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli()
            var second = (millis - midnight) / 1000 % cycle
            val entry = entries.first { second -= text(it, "duration").toLong(); second < 0 }
            if (entry.tagName == "track") "StreamTitle='${text(entry, "artist")} - ${text(entry, "title")}';"
            else "adw_ad='true';durationMilliseconds='${text(entry, "duration").toLong() * 1000}';adswizzContext='${text(entry, "adswizz-context")}';"
        }
    }

    /** How many samples make up the segment's audio at [url]: its length, or one sample when no segment names it. */
    private fun samplesOf(url: String, base: String): Int =
        descendants(parse(data("programs.xml", base)).documentElement, "segment")
            .firstOrNull { text(it, "audio-url") == url }
            ?.let { (text(it, "length").toLong() * 1000 / SAMPLE_MILLIS).toInt() } ?: 1

    private fun file(name: String, contentType: String, base: String): MockResponse {
        val text = try { data(name, base) } catch (e: IllegalStateException) { return notFound() }
        return MockResponse.Builder().code(200).setHeader("Content-Type", contentType).body(text).build()
    }

    /**
     * A data file with its placeholders filled in.
     */
    private fun data(name: String, base: String): String {
        val stream = RbmReplacementServer::class.java.classLoader!!.getResourceAsStream("$DATA_DIR/$name")
            ?: throw IllegalStateException("No data file $name")
        val text = stream.bufferedReader().use { it.readText() }
        val today = LocalDate.now(ZoneOffset.UTC)
        return PLACEHOLDER.replace(text.replace("{base}", base)) { m ->
            val day = today.minusDays(m.groupValues[2].toLong())
            when (m.groupValues[1]) {
                "daysAgo" -> day.toString()
                "isoDaysAgo" -> day.atStartOfDay().atOffset(ZoneOffset.UTC).toString()
                else -> day.atTime(12, 0).atOffset(ZoneOffset.UTC).format(DateTimeFormatter.RFC_1123_DATE_TIME)
            }
        }
    }

    private fun bodyXml(request: RecordedRequest): Element =
        parse(request.body?.utf8() ?: throw IllegalArgumentException("No body")).documentElement

    /**
     * An element's child elements by name and text.
     */
    private fun fieldsOf(element: Element): MutableMap<String, String> =
        childElements(element).associateTo(LinkedHashMap()) { it.tagName to it.textContent.trim() }

    private fun dateParam(url: HttpUrl, name: String): LocalDate? =
        url.queryParameter(name)?.takeIf { it.isNotBlank() }?.let { LocalDate.parse(it.take(10)) }

    private fun idOf(value: String): Int =
        value.substringBefore('.').toIntOrNull() ?: throw IllegalArgumentException("Bad id $value")

    private fun xml(code: Int, body: String): MockResponse =
        MockResponse.Builder().code(code).setHeader("Content-Type", "application/xml; charset=utf-8").body(body).build()

    private fun errors(message: String): String {
        val doc = newDocument("errors")
        add(doc, doc.documentElement, "error", message)
        return serialize(doc)
    }

    private fun notFound(): MockResponse = xml(404, errors("Not found"))

    private fun unauthorized(): MockResponse = MockResponse.Builder().code(401)
        .setHeader("WWW-Authenticate", "Basic realm=\"RBM\"").body("HTTP Basic: Access denied.").build()

    companion object {
        private const val DATA_DIR = "rbm-data"
        private val FEEDS = listOf("news.xml", "local.xml", "river.xml")
        private val CLOCK = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US)
        private val MEDIA_TYPES = mapOf("mp3" to "audio/mpeg", "aac" to "audio/aac", "m3u8" to "application/vnd.apple.mpegurl", "mp4" to "video/mp4")

        /** The MP3 and AAC samples last 1.152 s each. */
        private const val SAMPLE_MILLIS = 1152L
        private const val LIVE_WINDOW_MILLIS = 300_000L

        /** The entries of a station's rotation in playlists.xml. */
        private val ROTATION = setOf("track", "ad-break")

        /** What a live stream sends at once on connect, as a live stream server sends from its buffer. */
        private const val LIVE_BURST_MILLIS = 10_000L
        private val PLACEHOLDER = Regex("\\{(daysAgo|isoDaysAgo|rfcDaysAgo):(-?\\d+)\\}")

        /** A 1×1 grey PNG, the answer to every images/ request (and the other replacements' images). */
        internal val PIXEL_PNG: ByteArray = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR42mM4AAAAwgDB/9Yt3AAAAABJRU5ErkJggg=="
        )

        /** A file of rbm-data/streams (the samples; the Media Manager replacement's videos too), or null. */
        internal fun streamFile(name: String): ByteArray? =
            RbmReplacementServer::class.java.classLoader!!.getResourceAsStream("$DATA_DIR/streams/$name")?.use { it.readBytes() }

        /**
         * A live stream: [sample] again and again for as long as the client stays connected, with no
         * length declared; the first seconds at once, then at its bitrate (one every [millis]). The
         * Triton replacement sends its stream the same way. With [metadata] (the client asked for
         * ICY metadata) it answers icy-metaint and follows each sample with an ICY metadata block:
         * what [metadata] gives for the sample's time when that changed, else an empty one.
         */
        internal fun live(response: MockResponse.Builder, sample: ByteArray, millis: Long, metadata: ((Long) -> String)? = null): MockResponse {
            metadata?.let { response.setHeader("icy-metaint", sample.size) }
            return response.body(object : MockResponseBody {
                override val contentLength = -1L
                override fun writeTo(sink: BufferedSink) {
                    var due = System.currentTimeMillis() - LIVE_BURST_MILLIS
                    var said: String? = null
                    while (true) {
                        sink.write(sample)
                        metadata?.invoke(due)?.let { text ->
                            val block = if (text == said) ByteArray(0) else text.toByteArray()
                            said = text
                            val units = (block.size + 15) / 16
                            sink.writeByte(units).write(block.copyOf(units * 16))
                        }
                        sink.flush()
                        due += millis
                        Thread.sleep((due - System.currentTimeMillis()).coerceAtLeast(0))
                    }
                }
            }).removeHeader("Content-Length").build()
        }

        private fun parse(text: String): Document =
            DocumentBuilderFactory.newInstance().apply { isNamespaceAware = false }
                .newDocumentBuilder().parse(InputSource(StringReader(text)))

        private fun newDocument(root: String): Document =
            DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().also {
                it.appendChild(it.createElement(root))
            }

        private fun serialize(node: org.w3c.dom.Node): String {
            val out = StringWriter()
            TransformerFactory.newInstance().newTransformer().apply {
                setOutputProperty(OutputKeys.ENCODING, "UTF-8")
            }.transform(DOMSource(node), StreamResult(out))
            return out.toString()
        }

        private fun childElements(element: Element): List<Element> =
            (0 until element.childNodes.length).map { element.childNodes.item(it) }.filterIsInstance<Element>()

        private fun children(element: Element, name: String): List<Element> = childElements(element).filter { it.tagName == name }

        private fun descendants(element: Element, name: String): List<Element> =
            element.getElementsByTagName(name).let { list -> (0 until list.length).map { list.item(it) as Element } }

        private fun text(element: Element, name: String): String = children(element, name).firstOrNull()?.textContent?.trim().orEmpty()

        private fun add(doc: Document, parent: Element, name: String, value: String) {
            parent.appendChild(doc.createElement(name).also { it.textContent = value })
        }

        /**
         * Serves on the given port (default 8480) until the process is stopped.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = RbmReplacementServer().start(args.firstOrNull()?.toInt() ?: 8480)
            println("RBM replacement serving at ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
