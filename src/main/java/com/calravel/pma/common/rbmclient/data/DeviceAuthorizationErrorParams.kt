/*
 * Maps an error's params element; strict = false skips unknown children when reading.
 */
package com.calravel.pma.common.rbmclient.data

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Represents <params> element containing oauth error details.
 */
@Root(name = "params", strict = false)
internal class DeviceAuthorizationErrorParams {

    @field:Element(name = "oauth-error", required = false)
    var oauthError: String? = null

    /**
     * Stays null when the element is absent, since required = false.
     */
    @field:Element(name = "interval", required = false)
    var interval: Int? = null
}
