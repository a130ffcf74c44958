package com.calravel.stubs.pbsmm

import com.calravel.stubs.rbm.RbmReplacementServer
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.HttpUrl
import okio.Buffer

/**
 * Replacement for the PBS Media Manager API, which cannot be reached here. A mockwebserver3
 * dispatcher that answers the endpoints the app's client calls from stubs/pbsmm-data/media.json
 * (read through the class loader):
 *
 * - GET shows/{id}/: the show.
 * - GET shows/{id}/seasons/: its seasons, newest first.
 * - GET shows/{id}/specials/?page-size and seasons/{id}/episodes/?page-size: specials and
 *   episodes (newest first), each with its assets in attributes.assets.
 * - GET assets/?show-id&season-id&episode-id&special-id&window&type&sort&page-size: the assets
 *   under those parents (ids comma-separated), of those types, available now in the window asked
 *   (public, all_members or station_members; a wider window includes the narrower ones), sorted by
 *   premiered_on ("-premiered_on": newest first).
 * - GET assets/{id}/: one asset.
 * - videos/{asset}/{profile}.m3u8 or .mp4 and images/: the media the assets name (a video is the
 *   back-end replacement's video sample, an hls profile as an HLS playlist of it); 404 for a
 *   video the asset does not name.
 *
 * Every asset carries its parent_tree (episode, season, show) built from the data. Lists come in
 * pages (page, page-size; page_size of the data by default) with links.next naming the next page.
 * Requests without HTTP Basic credentials get a 401 challenge; unknown ids get 404.
 *
 * Start: `MediaManagerReplacementServer().start()` and point the app's Media Manager base URL
 * (system property calravel.pbs.mmBaseUrl) at `baseUrl`.
 */
class MediaManagerReplacementServer : Dispatcher() {
    private val server = MockWebServer()

    /**
     * The address the app's Media Manager base URL is set to, with a trailing slash.
     */
    val baseUrl: String
        get() = server.url("/").toString()

    fun start(port: Int = 0): MediaManagerReplacementServer {
        server.dispatcher = this
        server.start(port)
        return this
    }

    override fun close() {
        server.close()
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.url
        val segments = url.pathSegments.filter { it.isNotEmpty() }
        if (segments.size == 3 && segments[0] == "videos") return video(segments[1], segments[2], Media(load("${url.scheme}://${url.host}:${url.port}")))
        if (segments.firstOrNull() == "images") return MockResponse.Builder().code(200)
            .setHeader("Content-Type", "image/png").body(Buffer().write(RbmReplacementServer.PIXEL_PNG)).build()
        if (request.headers["Authorization"]?.startsWith("Basic ") != true) {
            return MockResponse.Builder().code(401).setHeader("WWW-Authenticate", "Basic realm=\"Media Manager\"").build()
        }
        val media = Media(load("${url.scheme}://${url.host}:${url.port}"))
        return try {
            when {
                segments.size == 2 && segments[0] == "shows" -> single(media.show(segments[1]))
                segments.size == 3 && segments[0] == "shows" && segments[2] == "seasons" ->
                    page(url, media.seasonsOf(segments[1]))
                segments.size == 3 && segments[0] == "shows" && segments[2] == "specials" ->
                    page(url, media.specialsOf(segments[1]))
                segments.size == 3 && segments[0] == "seasons" && segments[2] == "episodes" ->
                    page(url, media.episodesOf(segments[1]))
                segments.size == 1 && segments[0] == "assets" -> page(url, media.assets(url))
                segments.size == 2 && segments[0] == "assets" -> single(media.asset(segments[1]))
                else -> notFound()
            }
        } catch (e: NoSuchElementException) {
            notFound()
        }
    }

    /**
     * The data with the requests' views of it: values ({id, type, attributes}) with their links.
     */
    private class Media(private val root: JsonObject) {
        private fun all(kind: String) = root.getAsJsonArray(kind).map { it.asJsonObject }

        private fun find(kind: String, id: String) = all(kind).firstOrNull { it.get("id").asString == id }

        private fun value(id: String, type: String, attributes: JsonObject) = JsonObject().apply {
            addProperty("id", id)
            addProperty("type", type)
            add("attributes", attributes)
        }

        fun show(id: String): JsonObject {
            val show = find("shows", id) ?: throw NoSuchElementException(id)
            return value(id, "show", show.getAsJsonObject("attributes").deepCopy())
        }

        private fun season(id: String): JsonObject {
            val season = find("seasons", id) ?: throw NoSuchElementException(id)
            val attributes = season.getAsJsonObject("attributes").deepCopy()
            attributes.add("show", show(season.get("show").asString))
            return value(id, "season", attributes)
        }

        /**
         * An episode or special with its show or season linked, as a parent tree holds it.
         */
        private fun parent(id: String): JsonObject {
            find("episodes", id)?.let { e ->
                val attributes = e.getAsJsonObject("attributes").deepCopy()
                attributes.add("season", season(e.get("season").asString))
                return value(id, "episode", attributes)
            }
            find("specials", id)?.let { s ->
                val attributes = s.getAsJsonObject("attributes").deepCopy()
                attributes.add("show", show(s.get("show").asString))
                return value(id, "special", attributes)
            }
            if (find("seasons", id) != null) return season(id)
            return show(id)
        }

        fun asset(id: String): JsonObject = toValue(find("assets", id) ?: throw NoSuchElementException(id))

        private fun toValue(asset: JsonObject): JsonObject {
            val id = asset.get("id").asString
            val attributes = asset.getAsJsonObject("attributes").deepCopy()
            val videos = JsonObject()
            attributes.getAsJsonObject("videos")?.entrySet()?.forEach { (availability, profiles) ->
                videos.add(availability, JsonArray().also { list ->
                    profiles.asJsonArray.forEach { profile ->
                        list.add(JsonObject().apply {
                            addProperty("profile", profile.asString)
                            addProperty("url", "${root.get("base").asString}/videos/$id/${profile.asString}.${form(profile.asString)}")
                        })
                    }
                })
            }
            attributes.add("videos", videos)
            attributes.add("parent_tree", parent(asset.get("parent").asString))
            return value(id, "asset", attributes)
        }

        /**
         * The ids of [id] and of everything below it (seasons, episodes, specials).
         */
        private fun under(id: String): Set<String> {
            val seasons = all("seasons").filter { it.get("show").asString == id }.map { it.get("id").asString }
            val parents = setOf(id) + seasons +
                all("specials").filter { it.get("show").asString == id }.map { it.get("id").asString }
            val episodes = all("episodes").filter { it.get("season").asString in parents + id }.map { it.get("id").asString }
            return parents + episodes
        }

        fun seasonsOf(showId: String): List<JsonObject> {
            show(showId)
            return all("seasons").filter { it.get("show").asString == showId }
                .sortedByDescending { it.getAsJsonObject("attributes").get("ordinal").asInt }
                .map { season(it.get("id").asString) }
        }

        private fun withAssets(value: JsonObject): JsonObject {
            val id = value.get("id").asString
            val assets = JsonArray()
            all("assets").filter { it.get("parent").asString == id }.forEach { assets.add(toValue(it)) }
            value.getAsJsonObject("attributes").add("assets", assets)
            return value
        }

        fun specialsOf(showId: String): List<JsonObject> {
            show(showId)
            return all("specials").filter { it.get("show").asString == showId }
                .map { withAssets(parent(it.get("id").asString)) }
        }

        fun episodesOf(seasonId: String): List<JsonObject> {
            season(seasonId)
            return all("episodes").filter { it.get("season").asString == seasonId }
                .sortedByDescending { it.getAsJsonObject("attributes").get("ordinal").asInt }
                .map { withAssets(parent(it.get("id").asString)) }
        }

        fun assets(url: HttpUrl): List<JsonObject> {
            var parents: Set<String>? = url.queryParameter("show-id")?.let { under(it) }
            for (name in listOf("season-id", "episode-id", "special-id")) {
                val ids = url.queryParameter(name)?.split(',')?.filter { it.isNotBlank() } ?: continue
                val below = ids.flatMap { under(it) }.toSet()
                parents = parents?.intersect(below) ?: below
            }
            val types = url.queryParameterValues("type").filterNotNull()
            val window = url.queryParameter("window")?.let { LEVELS.indexOf(it) }
            val now = OffsetDateTime.now(ZoneOffset.UTC)
            val sort = url.queryParameter("sort")
            return all("assets")
                .filter { parents == null || it.get("parent").asString in parents!! }
                .filter { types.isEmpty() || it.getAsJsonObject("attributes").get("object_type").asString in types }
                .filter { window == null || availableNow(it, now).any { level -> LEVELS.indexOf(level) <= window } }
                .let { list ->
                    when (sort) {
                        "-premiered_on" -> list.sortedByDescending { OffsetDateTime.parse(it.get("premiered_on").asString) }
                        "premiered_on" -> list.sortedBy { OffsetDateTime.parse(it.get("premiered_on").asString) }
                        else -> list
                    }
                }
                .map { toValue(it) }
        }

        private fun availableNow(asset: JsonObject, now: OffsetDateTime): List<String> =
            asset.getAsJsonObject("attributes").getAsJsonObject("availabilities").entrySet()
                .filter { (_, window) ->
                    val w = window.asJsonObject
                    val start = w.get("start").takeUnless { it.isJsonNull }?.let { OffsetDateTime.parse(it.asString) }
                    val end = w.get("end").takeUnless { it == null || it.isJsonNull }?.let { OffsetDateTime.parse(it.asString) }
                    start != null && now.isAfter(start) && (end == null || now.isBefore(end))
                }
                .map { it.key }
    }

    private fun single(value: JsonObject): MockResponse = json(JsonObject().apply {
        add("data", value)
        add("links", JsonObject())
    })

    private fun page(url: HttpUrl, values: List<JsonObject>): MockResponse {
        val size = url.queryParameter("page-size")?.toIntOrNull() ?: defaultPageSize()
        val page = url.queryParameter("page")?.toIntOrNull() ?: 1
        val data = JsonArray()
        values.drop((page - 1) * size).take(size).forEach { data.add(it) }
        val next: JsonElement = if (page * size < values.size) {
            com.google.gson.JsonPrimitive(url.newBuilder().setQueryParameter("page", (page + 1).toString()).build().toString())
        } else {
            JsonNull.INSTANCE
        }
        return json(JsonObject().apply {
            add("data", data)
            add("links", JsonObject().apply { add("next", next) })
        })
    }

    private fun defaultPageSize(): Int = load("").get("page_size").asInt

    private fun load(base: String): JsonObject {
        val stream = MediaManagerReplacementServer::class.java.classLoader!!.getResourceAsStream("$DATA_DIR/media.json")
            ?: throw IllegalStateException("No data file media.json")
        val today = LocalDate.now(ZoneOffset.UTC)
        val text = PLACEHOLDER.replace(stream.bufferedReader().use { it.readText() }.replace("{base}", base)) { m ->
            today.minusDays(m.groupValues[1].toLong()).atStartOfDay().atOffset(ZoneOffset.UTC).toString()
        }
        return JsonParser.parseString(text).asJsonObject.apply { addProperty("base", base) }
    }

    /**
     * A video of an asset in the form its URL names: an HLS playlist (.m3u8) of one segment (.ts),
     * or an MP4; each is the back-end replacement's video sample. 404 for a profile the asset does
     * not name.
     */
    private fun video(id: String, file: String, media: Media): MockResponse {
        val profile = file.substringBeforeLast('.')
        val ext = file.substringAfterLast('.')
        val named = try {
            media.asset(id).getAsJsonObject("attributes").getAsJsonObject("videos").entrySet()
                .any { (_, videos) -> videos.asJsonArray.any { it.asJsonObject.get("profile").asString == profile } }
        } catch (e: NoSuchElementException) {
            false
        }
        if (!named || (ext != form(profile) && !(ext == "ts" && form(profile) == "m3u8"))) return notFound()
        val response = MockResponse.Builder().code(200)
        if (ext == "m3u8") return response.setHeader("Content-Type", "application/vnd.apple.mpegurl")
            .body("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:2.0,\n$profile.ts\n#EXT-X-ENDLIST\n").build()
        return response.setHeader("Content-Type", if (ext == "ts") "video/mp2t" else "video/mp4")
            .body(Buffer().write(RbmReplacementServer.streamFile("sample.$ext")!!)).build()
    }

    private fun json(body: JsonObject): MockResponse =
        MockResponse.Builder().code(200).setHeader("Content-Type", "application/json").body(body.toString()).build()

    private fun notFound(): MockResponse = MockResponse.Builder().code(404)
        .setHeader("Content-Type", "application/json").body("{\"detail\": \"Not found.\"}").build()

    companion object {
        private const val DATA_DIR = "pbsmm-data"
        private val PLACEHOLDER = Regex("\\{isoDaysAgo:(-?\\d+)\\}")
        private val LEVELS = listOf("public", "all_members", "station_members")

        /** The file type of a video profile's URL: hls-… profiles are HLS playlists, the others MP4. */
        private fun form(profile: String) = if (profile.startsWith("hls")) "m3u8" else "mp4"

        /**
         * Serves on the given port (default 8484) until the process is stopped.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = MediaManagerReplacementServer().start(args.firstOrNull()?.toInt() ?: 8484)
            println("Media Manager replacement serving at ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
