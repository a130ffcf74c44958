/*
 * Holds a format string per field plus the ordered paths whose values fill their numbered
 * placeholders, and can strip a shared root prefix from every path.
 */
package com.calravel.pma.element.liveschedulemapper.data

class MetadataMap(val fields: Map<String, String>, val paths: Array<String>) {

    fun findRootPath(): String? = PathExpression.findRootPath(paths)

    fun removeRootPath(rootPath: String): MetadataMap {
        val expandedRootPathLength = rootPath.length

        val newPaths = Array(paths.size) { ind ->
            val path = paths[ind]
            // Every path must start with rootPath followed by '.', or the whole call throws; e.g.
            // root 'a.b' turns 'a.b.c' into 'c'.
            if (!path.startsWith(rootPath)) {
                throw NoSuchElementException("Can't remove rootPath '$rootPath' from '$path'")
            }

            val clippedPath = path.substring(expandedRootPathLength)
            require(clippedPath.isNotEmpty() && clippedPath[0] == '.') { "rootPath '$rootPath' is not path for '$path'"}

            clippedPath.substring(1)
        }

        return MetadataMap(fields, newPaths)
    }

}
