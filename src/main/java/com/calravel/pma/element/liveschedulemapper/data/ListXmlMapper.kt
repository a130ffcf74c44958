/*
 * Maps an XML document to one SongInfo per repeated element. The metadata map's root path is split
 * into tags, and findXmlArray locates the repeated node list. The levels above the repeated tag
 * are stripped from the metadata, and SnapshotXmlMapper then builds a snapshot from each element.
 * A path mismatch throws IllegalStateException.
 */
package com.calravel.pma.element.liveschedulemapper.data

import com.annimon.stream.Stream
import com.calravel.pma.feature.nowplaying.data.SongInfo
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.NodeList

class ListXmlMapper(map: MetadataMap) : BaseMapper<Document>(map) {

    override fun invoke(document: Document): Stream<SongInfo> {
        // If there is no root path, this throws IllegalArgumentException.
        val rootPath = requireNotNull(metadataMap.findRootPath())
        val segments = PathExpression.split(rootPath)
        val (itemNodes, removePath) = findXmlArray(document, segments)
        // Only the levels above the item tag are removed. For example, "rss.channel.item" becomes
        // "rss.channel".
        val metadata = metadataMap.removeRootPath(removeLastSegment(removePath))
        val size = itemNodes.length
        val snapshotMapper = SnapshotXmlMapper(metadata)
        return (0 until size).map { itemNodes.item(it) }
            .mapNotNull { Element::class.java.cast(it) }
            .map {
                snapshotMapper.buildSnapshot(it)
            }.let { Stream.of(it) }
    }

    companion object {
        /**
         *
         * @param xml XML document
         * @param tags expected tag path, starting with the root element
         * @throws IllegalStateException if the path not match
         */
        fun findXmlArray(
            xml: Document,
            tags: List<String>
        ): Pair<NodeList, String> {
            var parent = xml.documentElement
            // The document root must carry the first tag.
            tags[0].let { requiredItemName ->
                val currentItemName = parent.tagName
                check(currentItemName == requiredItemName) {
                    "path mismatch: expected:$requiredItemName, found:$currentItemName"
                }
            }

            val maxPathSizeRequired = tags.size
            // At least one tag below the root is required.
            check(maxPathSizeRequired > 1) {
                "Not found array"
            }
            var nextIndex = 1
            var nodeList: NodeList? = null
            var size = 0
            // getElementsByTagName searches all descendants, not only children. The walk descends
            // while a tag matches exactly once and more tags remain. Example: with tags
            // rss.channel.item, one channel and five items, it returns the five items with path
            // "rss.channel.item".
            do {
                nodeList = parent.getElementsByTagName(tags[nextIndex])
                size = nodeList.length
                ++nextIndex
                if (size == 1 && nextIndex < maxPathSizeRequired) {
                    parent = nodeList.item(0) as Element
                } else {
                    // The walk stops at the last tag, at a missing tag, or at a tag with several
                    // matches. In the last case, that list is returned. For example, two channels
                    // give the channel list with path "rss.channel", once the item tag is
                    // confirmed below the first channel.
                    break
                }
            } while(true)

            val node = checkNotNull(nodeList)
            // An empty match fails, as does any remaining tag that is not found.
            check(size > 0 && isRemainingPathOkay(node, tags, nextIndex)) {
                "Not found array"
            }
            val removablePath = tags.subList(0, nextIndex).joinToString(".")
            return Pair(node, removablePath)
        }

        /**
         * @param list NodeList found at `tags[tagIndex - 1]`
         * @return true if each remaining tag is found below the first node of the previous level
         */
        fun isRemainingPathOkay(list: NodeList, tags: List<String>, tagIndex: Int): Boolean {
            var list = list
            var tagIndex = tagIndex
            var pathOkay = true
            val maxPathSizeRequired = tags.size
            // Each level checks only beneath the first node of the previous list.
            while(pathOkay && tagIndex < maxPathSizeRequired) {
                val parent = list.item(0) as Element
                list = parent.getElementsByTagName(tags[tagIndex])
                pathOkay = list.length > 0
                ++tagIndex
            }
            return pathOkay
        }

        /**
         * @see [String.substringBeforeLast]
         */
        fun removeLastSegment(path: String): String {
            // A path with no dot yields "".
            return path.substringBeforeLast('.', "")
        }
    }
}
