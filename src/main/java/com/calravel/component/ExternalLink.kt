package com.calravel.component

import android.content.Intent
import android.net.Uri

/**
 * A link that leaves the app's screens: in the browser, or in the app's own web page when
 * openInApp is set.
 */
class ExternalLink(
    val uri: Uri,
    val openInApp: Boolean
) {
    fun toBrowserIntent(): Intent = Intent(Intent.ACTION_VIEW, uri)
}
