/*
 * Reads a Triton provisioning XML answer into a ProvisioningResponse through XPath. It looks only
 * at the first mountpoint and, within it, the first server and that server's first port. Each
 * required node is checked in turn, and the first one absent ends the parse with null.
 */
package com.calravel.pma.feature.triton.data

import com.calravel.commons.xml.Dom
import com.calravel.pma.feature.triton.entity.ProvisioningResponse
import java.io.InputStream

/**
 * The first mount point of a provisioning answer (live_stream_config).
 */
internal class ProvisioningResponseImpl(
    override val mount: String,
    override val serverProtocol: String,
    override val serverIp: String,
    override val serverPort: Int,
    override val streamSuffix: String,
    override val metadataSuffix: String,
) : ProvisioningResponse {

    companion object {
        private const val STATUS_OK = "200"

        /**
         * Null when the mount point's status is not 200, or it names no server or no side-band
         * metadata.
         */
        fun parse(inputStream: InputStream): ProvisioningResponse? =
            Dom.with().input(inputStream).parseWithXpath { doc ->
                val mp = findNode(doc, "/live_stream_config/mountpoints/mountpoint[1]") ?: return@parseWithXpath null
                // The status code is compared as trimmed text, so 200 with surrounding whitespace
                // passes, while any other code or an empty status gives null.
                if (xpathString(mp, "status/status-code").trim() != STATUS_OK) return@parseWithXpath null
                val sideband = findNode(mp, "metadata/sse-sideband[@enabled='true']") ?: return@parseWithXpath null
                val server = findNode(mp, "servers/server[1]") ?: return@parseWithXpath null
                // A port that is missing or not a whole number makes the answer unusable. The
                // protocol comes from that same port's type attribute and falls back to http when
                // empty. Unlike the other fields, the two suffixes are not trimmed.
                val port = xpathString(server, "ports/port[1]").trim().toIntOrNull() ?: return@parseWithXpath null
                ProvisioningResponseImpl(
                    mount = xpathString(mp, "mount").trim(),
                    serverProtocol = xpathString(server, "ports/port[1]/@type").trim().ifEmpty { "http" },
                    serverIp = xpathString(server, "ip").trim(),
                    serverPort = port,
                    streamSuffix = xpathString(sideband, "@streamSuffix"),
                    metadataSuffix = xpathString(sideband, "@metadataSuffix"),
                )
            }
    }
}
