package com.calravel.pma.common.rbmclient.data

import com.calravel.pma.common.rbmclient.entity.DeviceAuthorization
import java.io.StringWriter
import org.simpleframework.xml.core.Persister

/**
 * XML serializer for [DeviceAuthorization] using Simple Framework XML.
 *
 * Handles two response formats from the RBM device authorization API:
 * 1. Success responses — full device authorization data directly at the root element
 * 2. Error/pending responses — containing an <errors> element
 */
object DeviceAuthXmlSerializer {

    /**
     * One Persister instance is shared by every call on this object.
     */
    private val persister = Persister()

    /**
     * Serializes a [DeviceAuthorization] to an XML string.
     */
    fun serialize(deviceAuth: DeviceAuthorization): String {
        val writer = StringWriter()
        persister.write(deviceAuth, writer)
        return writer.toString()
    }

    /**
     * Deserializes a [DeviceAuthorization] from an XML string.
     *
     * @param xml The XML string returned from a successful device code response.
     * @return A [DeviceAuthorization] populated with data from the XML.
     */
    fun deserialize(xml: String): DeviceAuthorization {
        // Parses the whole document into DeviceAuthorization. Malformed XML makes persister.read
        // throw.
        return persister.read(DeviceAuthorization::class.java, xml)
    }

    /**
     * Deserializes a device authorization POLL response, which may contain
     * either success data or error data.
     *
     * Success responses return the full [DeviceAuthorization] directly (no <errors> element).
     * Error responses contain an <errors> element; the oauth error and interval of the
     * first error are copied into the result.
     *
     * @param xml The XML string returned from a device code poll.
     * @return A [DeviceAuthorization] with either success data or error info set.
     */
    fun deserializePollResponse(xml: String): DeviceAuthorization {
        // Success responses have full device authorization data directly at the root
        // and do NOT contain an <errors> element, so they are parsed directly as
        // DeviceAuthorization.
        if (!xml.contains("<errors")) {
            // This is a raw substring test, not an XML parse. Any text containing "<errors" takes
            // the error path below.
            return deserialize(xml)
        }
        // Parsed against the "errors" root, so no success fields are read on this path.
        val errors = persister.read(DeviceAuthorizationErrors::class.java, xml)
        // Only the first error is used
        val firstError = errors.errors.firstOrNull()

        // Only error and interval are set. Every other field keeps the default of a fresh
        // DeviceAuthorization. An empty <errors> block leaves both fields null.
        return DeviceAuthorization().apply {
            error = firstError?.params?.oauthError
            interval = firstError?.params?.interval
        }
    }
}
