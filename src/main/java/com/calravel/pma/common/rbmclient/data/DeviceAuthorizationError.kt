package com.calravel.pma.common.rbmclient.data

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Represents an <error> element within an <errors> block returned by the
 * RBM device authorization poll endpoint.
 */
@Root(name = "error", strict = false)
internal class DeviceAuthorizationError {

    /**
     * With required = false, an <error> that has no <params> parses with params left null instead
     * of failing.
     */
    @field:Element(name = "params", required = false)
    var params: DeviceAuthorizationErrorParams? = null
}
