package com.calravel.pma.element.liveschedulemapper.data

import android.util.Log
import org.w3c.dom.Element

class SnapshotXmlMapper(map: MetadataMap) : SnapshotBaseMapper<Element>(map) {

    companion object {
        private const val TAG = "XmlMapper"
        internal val ATTR_SELECTOR_REGEX =
            Regex("^([\\w:-]+)\\[@([\\w:-]+)='([^']+)'\\]$")
    }

    override fun findValue(data: Element, path: List<String>): String? {
        // The path needs at least one segment, since listIterator(1) throws
        // IndexOutOfBoundsException on an empty list.
        var node: Any? = data
        // The first path segment names the root element itself, so it is skipped.
        for (segment in path.listIterator(1)) {
            // Once a segment misses, later segments are not tried and the result stays null.
            if (node == null) break
            // A wildcard String is not an Element, so any segment after it yields null.
            node = (node as? Element)?.let { selectSegment(it, segment) }
        }
        when (node) {
            null -> {
                Log.w(TAG, "Can't find element $path")
                return null
            }
            is Element -> return node.textContent
            is String -> return node
            else -> return null
        }

    }

    /**
     * Resolve a single path segment against [el]. Supported shapes:
     *
     *  - array segments recognized by [PathExpression.parseArraySegment]
     *  - `name[@attr='value']`     → first element named `name` whose attribute matches
     *  - `name`                    → first element named `name`
     *
     * Returns an [Element], a joined [String] for wildcard segments, or null
     * when nothing matches.
     */
    private fun selectSegment(el: Element, expr: String): Any? {
        PathExpression.parseArraySegment(expr)?.let { return selectArraySegment(el, it) }
        // Predicate-shaped segment that the array parser didn't claim is tried
        // as an attribute selector.
        if (expr.contains('[')) return selectByAttributeValue(el, expr)
        // getElementsByTagName searches all descendants in document order, not just direct
        // children.
        return el.getElementsByTagName(expr).item(0) as Element?
    }

    private fun selectArraySegment(el: Element, segment: ArrayPathSegment): Any? {
        val collection = el.getElementsByTagName(segment.name)
        return when (val sel = segment.selector) {
            is ArraySelector.Index -> collection.item(sel.value) as Element?
            is ArraySelector.Wildcard -> {
                // An empty match gives null rather than an empty joined string.
                if (collection.length == 0) return null
                (0 until collection.length)
                    .map { collection.item(it)?.textContent ?: return null }
                    .joinToString(sel.separator)
            }
        }
    }

    /**
     * Applies a `name[@attr='value']` predicate against [el]: collects the
     * elements named `name` below [el] and returns the first whose attribute
     * `attr` equals `value`.
     */
    private fun selectByAttributeValue(el: Element, expr: String): Element? {
        // A segment with brackets that this pattern rejects, such as one using double quotes,
        // resolves to null.
        val (name, attrName, expectedValue) = ATTR_SELECTOR_REGEX.matchEntire(expr)?.destructured
            ?: return null
        val candidates = el.getElementsByTagName(name)
        return (0 until candidates.length)
            .mapNotNull { candidates.item(it) as? Element }
            .firstOrNull { it.getAttribute(attrName) == expectedValue }
    }
}
