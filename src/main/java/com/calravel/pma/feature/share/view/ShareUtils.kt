/*
 * Builds the share entries from a resource array of string arrays, keeping the resource order. The
 * bookmark entry is kept only when the program is bookmarkable or the segment qualifies.
 */
package com.calravel.pma.feature.share.view

import android.content.Context
import com.calravel.R
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.feature.share.view.ShareDialogHelper.ShareItem
import com.calravel.pma.feature.share.view.ShareDialogHelper.ShareType
import com.calravel.pma.feature.share.view.ShareDialogHelper.ShareType.BOOKMARK_TYPE

fun loadItems(
    context: Context, segment: Segment?, programIsBookmarkable: Boolean = false
): java.util.ArrayList<ShareItem> {
    // Each entry holds a type code at index 0 and a string at index 1, so every entry needs at
    // least two strings.
    val shareArray = getShareArray(context, R.array.shareArray)

    val list = java.util.ArrayList<ShareItem>()

    for (ss in shareArray) {
        val type = ShareType.parse(ss[0])
        val s = ss[1]


        if (type == BOOKMARK_TYPE) {
            val program = segment?.program
            // Example: a non-news segment with no program but a guid qualifies; one whose program
            // id is 0 qualifies only when programIsBookmarkable is true.
            if (programIsBookmarkable || (segment != null && !segment.isNewsFeed
                        && ((program == null && segment.guid != null)
                        || (program != null && (segment.id != null && program.id > 0))))
            ) {
                list.add(ShareItem(BOOKMARK_TYPE, s))
            }
        } else {
            list.add(ShareItem(type, s))
        }
    }

    return list
}

private fun getShareArray(context: Context, arrayId: Int): Array<Array<String>> {
    val array = context.resources.obtainTypedArray(arrayId)
    val length = array.length()
    val ss: Array<Array<String>> = Array(length, init = { emptyArray() })
    for (i in 0..<length) {
        val id = array.getResourceId(i, 0)
        // A resource id of 0 means the entry has no referenced array, so it becomes an empty
        // array.
        if (id != 0) {
            ss[i] = context.resources.getStringArray(id)
        } else {
            ss[i] = arrayOf()
        }
    }
    // The typed array is recycled only after every id has been read from it.
    array.recycle()
    return ss
}
