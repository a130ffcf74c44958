/*
 * Maps a user XML element onto properties with Simple XML, ignoring unknown elements. Login is the
 * only element the parser requires.
 */
package com.calravel.pma.common.rbmclient.entity

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "user", strict = false)
class User {

    /**
     * Because of required = true, a document with no login element fails to deserialize. The empty
     * default only applies to instances built in code.
     */
    @field:Element(name = "login", required = true)
    var login: String = ""

    @field:Element(name = "password", required = false)
    var password: String? = null

    @field:Element(name = "password-confirmation", required = false)
    var passwordConfirmation: String? = null

    @field:Element(name = "default-station-id", required = false)
    var defaultStationId: Int? = null

    @field:Element(name = "human-password", required = false)
    var humanPassword: Boolean? = null

    @field:Element(name = "membership-station-id", required = false)
    var membershipStationId: Int? = null

    @field:Element(name = "pid", required = false)
    var pid: String? = null

    /**
     * This element is optional but the type is not nullable, so when the element is absent the
     * property keeps its empty default instead of becoming null.
     */
    @field:Element(name = "first-name", required = false)
    var firstName: String = ""

    @field:Element(name = "last-name", required = false)
    var lastName: String? = null

    @field:Element(name = "email", required = false)
    var email: String? = null
}
