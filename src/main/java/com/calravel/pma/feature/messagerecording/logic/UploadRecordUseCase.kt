/*
 * Uploads a recorded message file to remote storage under its Uri's last path segment, passing the
 * Uri itself as content.
 */
package com.calravel.pma.feature.messagerecording.logic

import android.net.Uri
import com.calravel.pma.core.remotefilestorage.RemoteFileStorage
import javax.inject.Inject
import javax.inject.Named

class UploadRecordUseCase @Inject constructor(
    @Named("Message Recording Uploads") private val uploader: RemoteFileStorage
) {

    suspend operator fun invoke(file: Uri): String {
        val target = file.getFileName()
        val content = file.getContent()
        return uploader.upload(target, content).toString()
    }

    /**
     * Throws IllegalStateException when the Uri has no path segments, so invoke fails before any
     * upload starts.
     */
    private fun Uri.getFileName() = lastPathSegment ?: error("invalid uri")

    // The uri itself is handed to the uploader as the content source.
    private fun Uri.getContent() = this
}
