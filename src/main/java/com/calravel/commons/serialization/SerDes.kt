/*
 * Serializes objects to XML text and back with Simple XML. The persister is created lazily, once
 * per enum constant, and shared by every Format that get returns.
 */
package com.calravel.commons.serialization

import java.io.StringWriter
import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister

/**
 * The app's serialization formats. XML is Simple XML with @Convert converters honoured.
 */
enum class SerDes {
    XML;

    private val persister by lazy { Persister(AnnotationStrategy()) }

    fun get(): Format = Format(persister)

    class Format internal constructor(private val persister: Persister) {
        fun serialize(value: Any): String =
            StringWriter().also { persister.write(value, it) }.toString()

        fun <T> deserialize(text: String, type: Class<T>): T = persister.read(type, text)
    }
}
