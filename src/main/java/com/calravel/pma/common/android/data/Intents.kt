package com.calravel.pma.common.android.data

import android.content.Context
import android.content.Intent
import android.net.Uri

object Intents {

    /**
     * A chooser over the apps that send e-mail. An attachment is shared with read permission for
     * the receiving app.
     */
    fun emailChooser(
        context: Context,
        title: CharSequence,
        address: Array<String>,
        subject: String?,
        text: String?,
        attachments: Uri?,
    ): Intent {
        val send = Intent(if (attachments == null) Intent.ACTION_SENDTO else Intent.ACTION_SEND).apply {
            if (attachments == null) {
                data = Uri.parse("mailto:")
            } else {
                type = context.contentResolver.getType(attachments) ?: "application/octet-stream"
                putExtra(Intent.EXTRA_STREAM, attachments)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            putExtra(Intent.EXTRA_EMAIL, address)
            subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
            text?.let { putExtra(Intent.EXTRA_TEXT, it) }
        }
        return Intent.createChooser(send, title)
    }
}
