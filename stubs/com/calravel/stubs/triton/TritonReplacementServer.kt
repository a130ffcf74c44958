package com.calravel.stubs.triton

import com.calravel.stubs.rbm.RbmReplacementServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okio.Buffer

/**
 * Replacement for Triton Digital's stream provisioning and side-band metadata services, which
 * cannot be reached here. A mockwebserver3 dispatcher serving the mount points of
 * stubs/triton-data/mounts.json (read through the class loader):
 *
 * - GET api/livestream?mount=M: the provisioning answer (live_stream_config) naming this server
 *   as the stream server of M, with side-band metadata on; status 404 inside for an unknown mount.
 * - GET M_SC?sbmid=…: the stream, silent MPEG audio sent as a live stream comes (the first seconds
 *   at once, then at its bitrate) for as long as the client stays connected.
 * - GET M_SBM?sbmid=…&banners=WxH,…: the side-band metadata as server-sent events, one per cue of
 *   the mount in order; ad cues whose companion size is not among the banner formats asked are left
 *   out. Each event's id is the sbmid and the cue's number.
 * - GET images/…, pages/…, vast/{id}.xml: what the cues point at.
 *
 * Point TritonHelper.provisioningBaseUrl (system property calravel.triton.baseUrl) at `baseUrl`.
 */
class TritonReplacementServer : Dispatcher() {
    private val server = MockWebServer()

    val baseUrl: String
        get() = server.url("/").toString().trimEnd('/')

    fun start(port: Int = 0): TritonReplacementServer {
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
        val mounts = mounts(base)
        return when {
            path == "api/livestream" -> provisioning(url.queryParameter("mount").orEmpty(), mounts, url.host, url.port)
            path.endsWith(STREAM_SUFFIX) && path.removeSuffix(STREAM_SUFFIX) in mounts ->
                RbmReplacementServer.live(MockResponse.Builder().code(200).setHeader("Content-Type", "audio/mpeg"), SILENT_FRAME, FRAME_MILLIS)
            path.endsWith(METADATA_SUFFIX) && path.removeSuffix(METADATA_SUFFIX) in mounts ->
                sideband(mounts.getValue(path.removeSuffix(METADATA_SUFFIX)), url.queryParameter("sbmid").orEmpty(),
                    url.queryParameter("banners").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet())
            path.startsWith("vast/") -> MockResponse.Builder().code(200).setHeader("Content-Type", "application/xml")
                .body(vast(path.removePrefix("vast/").removeSuffix(".xml"), base)).build()
            path.startsWith("images/") -> MockResponse.Builder().code(200).setHeader("Content-Type", "image/png")
                .body(Buffer().write(RbmReplacementServer.PIXEL_PNG)).build()
            path.startsWith("pages/") -> MockResponse.Builder().code(200).setHeader("Content-Type", "text/html")
                .body("<html><body>${path.removePrefix("pages/")}</body></html>").build()
            else -> MockResponse.Builder().code(404).body("Not found").build()
        }
    }

    private fun provisioning(mount: String, mounts: Map<String, JsonObject>, host: String, port: Int): MockResponse {
        val body = if (mount in mounts) {
            "<mountpoint><status><status-code>200</status-code><status-message>OK</status-message></status>" +
                "<transports><transport>http</transport></transports>" +
                "<metadata><sse-sideband enabled=\"true\" streamSuffix=\"$STREAM_SUFFIX\" metadataSuffix=\"$METADATA_SUFFIX\"/></metadata>" +
                "<servers><server sid=\"1\"><ip>$host</ip><ports><port type=\"http\">$port</port></ports></server></servers>" +
                "<mount>$mount</mount></mountpoint>"
        } else {
            "<mountpoint><status><status-code>404</status-code><status-message>Mount not found</status-message></status>" +
                "<mount>$mount</mount></mountpoint>"
        }
        return MockResponse.Builder().code(200).setHeader("Content-Type", "text/xml")
            .body("<?xml version=\"1.0\" encoding=\"UTF-8\"?><live_stream_config version=\"1.9\"><mountpoints>$body</mountpoints></live_stream_config>")
            .build()
    }

    private fun sideband(mount: JsonObject, sbmid: String, banners: Set<String>): MockResponse {
        val cues = mount.getAsJsonArray("cues")
        val text = StringBuilder()
        for (i in 0 until cues.size()) {
            val cue = cues[i].asJsonObject
            val companion = cue.get("companion")?.asString.orEmpty()
            if (companion.isNotEmpty() && companion !in banners) continue
            val event = JsonObject().apply {
                add("name", cue.get("name"))
                add("parameters", cue.get("parameters"))
            }
            text.append("id: ").append(sbmid).append('-').append(i).append('\n')
                .append("event: cue\n")
                .append("data: ").append(event.toString()).append("\n\n")
        }
        return MockResponse.Builder().code(200).setHeader("Content-Type", "text/event-stream").body(text.toString()).build()
    }

    private fun vast(id: String, base: String): String =
        "<VAST version=\"3.0\"><Ad id=\"$id\"><InLine><AdSystem>Replacement</AdSystem><Creatives><Creative><CompanionAds>" +
            "<Companion width=\"728\" height=\"90\"><HTMLResource><![CDATA[<a href=\"$base/pages/sponsor.html\">Ad $id</a>]]></HTMLResource></Companion>" +
            "</CompanionAds></Creative></Creatives></InLine></Ad></VAST>"

    private fun mounts(base: String): Map<String, JsonObject> {
        val stream = TritonReplacementServer::class.java.classLoader!!.getResourceAsStream("$DATA_DIR/mounts.json")
            ?: throw IllegalStateException("No data file mounts.json")
        val json = JsonParser.parseString(stream.bufferedReader().use { it.readText() }.replace("{base}", base)).asJsonObject
        return json.getAsJsonArray("mounts").map { it.asJsonObject }.associateBy { it.get("mount").asString }
    }

    companion object {
        private const val DATA_DIR = "triton-data"
        const val STREAM_SUFFIX = "_SC"
        const val METADATA_SUFFIX = "_SBM"

        /** Each frame lasts 26 ms (1152 samples at 44.1 kHz). */
        private const val FRAME_MILLIS = 26L

        /** One silent MPEG-1 Layer III frame header and padding. */
        private val SILENT_FRAME: ByteArray = ByteArray(417).also {
            it[0] = 0xFF.toByte(); it[1] = 0xFB.toByte(); it[2] = 0x90.toByte(); it[3] = 0x64
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = TritonReplacementServer().start(args.firstOrNull()?.toInt() ?: 8486)
            println("Triton replacement serving at ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
