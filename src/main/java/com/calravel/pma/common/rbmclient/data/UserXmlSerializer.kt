/*
 * Converts User objects to and from XML strings, using one Simple XML Persister for both
 * directions.
 */
package com.calravel.pma.common.rbmclient.data

import com.calravel.pma.common.rbmclient.entity.User
import java.io.StringWriter
import org.simpleframework.xml.core.Persister

object UserXmlSerializer {
    private val persister = Persister()

    fun serialize(user: User): String {
        val out = StringWriter()
        persister.write(user, out)
        return out.toString()
    }

    fun deserialize(xml: String): User {
        return persister.read(User::class.java, xml)
    }
}
