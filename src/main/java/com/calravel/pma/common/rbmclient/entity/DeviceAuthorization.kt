/*
 * Maps a device-authorization XML element onto nullable properties with Simple XML. Because of
 * strict = false, unknown elements are ignored. Because every element has required = false, a
 * property stays null when its element is absent.
 */
package com.calravel.pma.common.rbmclient.entity

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "device-authorization", strict = false)
class DeviceAuthorization {

    @field:Element(name = "pid", required = false)
    var pid: String? = null

    @field:Element(name = "user-code", required = false)
    var userCode: String? = null

    @field:Element(name = "device-code", required = false)
    var deviceCode: String? = null

    @field:Element(name = "verification-uri", required = false)
    var verificationUri: String? = null

    @field:Element(name = "verification-uri-complete", required = false)
    var verificationUriComplete: String? = null

    /**
     * The text of this element is converted to an Int, so it must be numeric. The same holds for
     * interval and station-id.
     */
    @field:Element(name = "expires-in", required = false)
    var expiresIn: Int? = null

    @field:Element(name = "interval", required = false)
    var interval: Int? = null

    @field:Element(name = "station-id", required = false)
    var stationId: Int? = null

    @field:Element(name = "authorization-uri", required = false)
    var authorizationUri: String? = null

    @field:Element(name = "browser-login", required = false)
    var browserLogin: Boolean? = null

    @field:Element(name = "error", required = false)
    var error: String? = null
}
