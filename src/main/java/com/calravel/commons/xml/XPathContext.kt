package com.calravel.commons.xml

import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * XPath queries relative to a node. The parse functions get this context as receiver, so they
 * can query the nodes they are given.
 */
class XPathContext(private val xpath: XPath) {

    fun findNode(node: Node, expression: String): Node? =
        xpath.evaluate(expression, node, XPathConstants.NODE) as Node?

    /**
     * The string value of the first match; "" when nothing matches.
     */
    fun xpathString(node: Node, expression: String): String = xpath.evaluate(expression, node)

    /**
     * Null when nothing matches.
     */
    fun <T> xpath(node: Node, expression: String, parse: XPathContext.(Node) -> T): T? =
        findNode(node, expression)?.let { parse(it) }

    fun <T> xpathList(node: Node, expression: String, parse: XPathContext.(Node) -> T): List<T> =
        nodes(node, expression).map { parse(it) }

    /**
     * As xpathList, with the index of each match.
     */
    @JvmName("xpathListIndexed")
    fun <T> xpathList(node: Node, expression: String, parse: (Int, Node) -> T): List<T> =
        nodes(node, expression).mapIndexed(parse)

    fun <T> xpathFlatList(node: Node, expression: String, parse: XPathContext.(Node) -> List<T>): List<T> =
        nodes(node, expression).flatMap { parse(it) }

    private fun nodes(node: Node, expression: String): List<Node> {
        val list = xpath.evaluate(expression, node, XPathConstants.NODESET) as NodeList
        return List(list.length) { list.item(it) }
    }
}
