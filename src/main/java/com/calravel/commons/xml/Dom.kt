/*
 * Parses XML text or streams into DOM documents. Callers either call parseDoc directly or chain
 * with(), one of the input overloads and a parse method. The input overload stores a supplier, and
 * each parse call invokes it and closes the resulting stream. Parsing from the Builder before any
 * input has been chosen throws NullPointerException. Every parse builds its DocumentBuilder
 * through newDocumentBuilder.
 */
package com.calravel.commons.xml

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.nio.charset.Charset
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.xpath.XPath
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Document
import kotlin.jvm.JvmStatic

object Dom {
    /**
     * The string is encoded with the given charset, UTF-8 by default, and parsed from memory.
     */
    fun parseDoc(str: String, charset: Charset = Charsets.UTF_8): Document =
        parseDoc(ByteArrayInputStream(str.toByteArray(charset)))


    private fun parseDoc(source: InputStream): Document = source.use {
        newDocumentBuilder()
            .parse(it)
    }

    // External entities and DTDs are switched off where the parser supports it
    private fun newDocumentBuilder(): DocumentBuilder {
        val factory = DocumentBuilderFactory.newInstance()
        // runCatching ignores any feature the parser implementation rejects, so the factory is
        // still built with the remaining features switched off.
        listOf(
            "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities",
            "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        ).forEach { feature -> runCatching { factory.setFeature(feature, false) } }
        return factory.newDocumentBuilder()
    }

    @JvmStatic
    fun with(): Builder.InputSelector = Builder().inputSelector

    class Builder {
        val inputSelector = InputSelector()

        private var inSup: (() -> InputStream)? = null

        /**
         * The supplier's stream is closed after parsing, including a stream the caller passed in
         * directly.
         */
        fun parseDocument(): Document = inSup!!().use {
            Dom.newDocumentBuilder()
                .parse(it)
        }

        fun tryParseDocument(): Result<Document> = runCatching {
            parseDocument()
        }

        /**
         * XPath is only created when parsing succeeds; exceptions thrown by parseFunction itself
         * propagate, because Result.map does not catch them.
         */
        fun <T> tryParseWithXpath(parseFunction: (doc: Document, xpath: XPath) -> T): Result<T> =
            tryParseDocument().map { doc -> parseFunction(doc, xpath()) }

        /**
         * parseFunction runs with an XPathContext wrapping a new XPath as its receiver; parse
         * failures are thrown, not wrapped.
         */
        fun <T> parseWithXpath(parseFunction: XPathContext.(doc: Document) -> T): T =
            parseFunction(XPathContext(xpath()), parseDocument())

        private fun xpath(): XPath = XPathFactory.newInstance().newXPath()

        inner class InputSelector {
            // Each supplier call creates a fresh stream from the string, so this builder can be
            // parsed repeatedly.
            fun input(str: String, charset: Charset = Charsets.UTF_8): Builder =
                input { str.byteInputStream(charset) }

            fun input(inputStream: InputStream): Builder =
                input { inputStream }

            fun input(sourceSup: () -> InputStream): Builder {
                inSup = sourceSup
                return this@Builder
            }
        }
    }


}
