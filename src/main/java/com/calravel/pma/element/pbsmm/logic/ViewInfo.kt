/*
 * Mutable holder for an asset's display data; setupInfo fills most of the fields.
 */
package com.calravel.pma.element.pbsmm.logic

import android.net.Uri

import com.calravel.pma.common.functional.Either

class ViewInfo {
    var parentId: String? = null
    var id: String? = null
    var slug: String? = null
    var title: String? = null
    var subtitle: String? = null
    var image: String? = null
    var description: String? = null
    var passport: Boolean = false
    var webPage: String? = null
    var chapters: LongArray? = null
    var adTagUrl: Uri? = null
    var video: Either<String?, SelectedVideo>? = null
    var scopes: Set<String> = emptySet()
    var showSlug: String? = null
    var showTitle: String? = null

    /**
     * True when the show audience scopes set by setupInfo include "kids".
     */
    fun isForKids(): Boolean {
        return scopes.contains("kids")
    }

    /**
     * Uses the title, or an empty string when the title is null.
     */
    override fun toString(): String = title.orEmpty()

}
