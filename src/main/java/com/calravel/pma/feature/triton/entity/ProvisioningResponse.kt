package com.calravel.pma.feature.triton.entity

/**
 * Where Triton's provisioning service says a mount is served: the server, and the suffixes of the
 * stream with side-band metadata and of the metadata (server-sent events) connection.
 */
interface ProvisioningResponse {
    val mount: String
    val serverProtocol: String
    val serverIp: String
    val serverPort: Int
    val streamSuffix: String
    val metadataSuffix: String
}
