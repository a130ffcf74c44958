package com.calravel.pma.element.feeds

/**
 * Collects an nprml:parent element's attributes and title while the feed is read.
 */
class ParentBuilder {
    var type: String? = null
    var id: String? = null
    var title: String? = null
    var apiLink: String? = null
    var htmlLink: String? = null

    /**
     * A parent without a title gets an empty one.
     */
    fun build(): Parent = Parent(type, id, title.orEmpty(), apiLink, htmlLink)
}
