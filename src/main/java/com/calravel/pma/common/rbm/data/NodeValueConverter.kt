package com.calravel.pma.common.rbm.data

import org.simpleframework.xml.convert.Converter
import org.simpleframework.xml.stream.InputNode
import org.simpleframework.xml.stream.OutputNode

/**
 * A SimpleXML converter (for @Convert) between an element's text and a value.
 */
open class NodeValueConverter<T>(
    private val parse: (String) -> T,
    private val format: (T) -> String = { it.toString() }
) : Converter<T> {

    override fun read(node: InputNode): T = parse(node.value.orEmpty().trim())

    override fun write(node: OutputNode, value: T) {
        node.value = format(value)
    }
}

/**
 * Parses an enum constant by its exact name; any other text throws IllegalArgumentException.
 */
inline fun <reified T : Enum<T>> enumParserExact(): (String) -> T = { enumValueOf<T>(it) }
