package com.calravel.rbm.impl

import com.calravel.commons.connection.http.Httpx
import com.calravel.commons.serialization.SerDes
import java.io.IOException

/**
 * GETs an XML document and reads it with SimpleXML (SerDes.XML).
 */
object SimpleXmlHttpClient {

    /**
     * @throws IOException on a network failure or a status outside 2xx
     */
    @JvmStatic
    fun <T> doRequest(type: Class<T>, url: String): T =
        SerDes.XML.get().deserialize(Httpx.getString(url), type)

    /**
     * The items of a list document.
     */
    @JvmStatic
    fun <T> doRequestForList(type: Class<out XmlItemList<T>>, url: String): MutableList<T> =
        doRequest(type, url).items
}
