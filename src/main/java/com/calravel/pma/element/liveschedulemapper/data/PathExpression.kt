/*
 * Parses dotted metadata paths. It splits a path into segments while ignoring dots inside
 * brackets, finds the common root shared by a set of paths, and reads array segments such as
 * name[2], name[*] or the join form with a custom separator into an ArrayPathSegment.
 */
package com.calravel.pma.element.liveschedulemapper.data

internal object PathExpression {

    private const val JOIN_PREFIX = "*;join(separator='"
    private const val JOIN_SUFFIX = "')"

    fun split(path: CharSequence): List<String> {
        val parts = mutableListOf<String>()

        var startIndex = 0
        // Dots inside [...] do not split, so 'a.b[x.y].c' gives 'a', 'b[x.y]', 'c'; a stray ']' at
        // level 0 is ignored.
        var bracketLevel = 0

        for ((n, chr) in path.withIndex()) {
            when (chr) {
                '[' -> bracketLevel++
                ']' -> if (bracketLevel > 0) bracketLevel--
                '.' -> if (bracketLevel == 0) {
                    parts.add(path.subSequence(startIndex, n).toString())
                    startIndex = n + 1
                }
            }
        }

        // The trailing segment is always added, so an empty path yields one empty segment.
        parts.add(path.subSequence(startIndex, path.length).toString())

        return parts
    }

    fun findRootPath(paths: Array<String>): String? {
        val segmentedPaths = paths.map { split(it) }

        if (segmentedPaths.isEmpty()) {
            return null
        }

        val rootSegments = segmentedPaths
            .drop(1)
            .fold(segmentedPaths[0], ::commonPrefix)

        if (rootSegments.isEmpty()) {
            return null
        }

        // If some path is exactly the common prefix, the last prefix segment is that path's own
        // leaf, so it is dropped; e.g. 'a.b' and 'a.b.c' give root 'a', which leaves
        // removeRootPath a non-empty remainder for both.
        val firstPathHasRootOnly = segmentedPaths.any { it.count() == rootSegments.size }
        val actualSegments = if (firstPathHasRootOnly) rootSegments.dropLast(1) else rootSegments

        if (actualSegments.isEmpty()) {
            return null
        }

        return actualSegments.joinToString(".")
    }

    fun parseArraySegment(segment: String): ArrayPathSegment? {
        val bracketStart = segment.indexOf('[')
        // The name before '[' must be non-empty, and the segment must end with ']'.
        if (bracketStart <= 0 || segment.lastOrNull() != ']') {
            return null
        }

        val selectorValue = segment.substring(
            startIndex = bracketStart + 1,
            endIndex = segment.lastIndex,
        )
        val selector = parseArraySelector(selectorValue) ?: return null
        val name = segment.take(bracketStart)

        return ArrayPathSegment(name = name, selector = selector)
    }

    private fun commonPrefix(first: List<String>, second: List<String>): List<String> {
        return first.zip(second)
            .takeWhile { (a,b) -> a == b }
            .map { it.first }
    }

    private fun parseArraySelector(value: String): ArraySelector? {
        // Only non-negative integers count as indexes; '-1' falls through and ends as null.
        value.toIntOrNull()
            ?.takeIf { it >= 0 }
            ?.let { return ArraySelector.Index(it) }

        if (value == "*") {
            return ArraySelector.Wildcard(separator = "")
        }

        if (value.startsWith(JOIN_PREFIX) && value.endsWith(JOIN_SUFFIX)) {
            val separator = value.substring(
                startIndex = JOIN_PREFIX.length,
                endIndex = value.length - JOIN_SUFFIX.length,
            )
            return ArraySelector.Wildcard(separator = separator)
        }

        return null
    }

}
