package com.calravel.pma.common.rbmclient.data

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Root element for error responses from device authorization endpoints.
 * Contains <error> elements, each with optional <oauth-error> and <interval> params.
 */
@Root(name = "errors", strict = false)
internal class DeviceAuthorizationErrors {

    /**
     * With inline = true, the <error> entries sit directly under <errors> with no wrapper element.
     * When there are none, the list stays empty.
     */
    @field:ElementList(entry = "error", inline = true, required = false)
    var errors: MutableList<DeviceAuthorizationError> = mutableListOf()
}
