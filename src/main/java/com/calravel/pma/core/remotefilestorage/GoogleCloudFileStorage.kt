/*
 * Uploads files to Firebase Cloud Storage and checks whether they exist. Each file name maps to a
 * child of the root reference of either a configured bucket or the default one. Every operation
 * suspends on its Firebase task through runAsync.
 */
package com.calravel.pma.core.remotefilestorage

import android.net.Uri
import com.google.firebase.Firebase
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.UploadTask
import com.google.firebase.storage.storage
import javax.inject.Inject

class GoogleCloudFileStorage @Inject constructor (
    config: Config,
) : RemoteFileStorage {

    private val storage = config.bucketName
        ?.let { bucketName ->
            Firebase.storage(bucketUrl(bucketName))
        } ?: Firebase.storage

    private fun bucketUrl(bucketName: String) = "gs://$bucketName"

    override suspend fun exists(fileName: String): Boolean {
        val file = try {
            remoteReference(fileName).metadata.runAsync()
        } catch (e: StorageException) {
            // Only a not-found error counts as the file being absent and returns false. Any other
            // storage error is rethrown to the caller.
            if (e.errorCode != StorageException.ERROR_OBJECT_NOT_FOUND) throw e
            null
        }

        return file != null
    }

    override suspend fun upload(fileName: String, content: String): Unit = with(remoteReference(fileName)) {
        putBytes(content.toByteArray()).runAsync()
    }

    override suspend fun upload(fileName: String, file: Uri): Uri
            = remoteReference(fileName).let { ref ->
        ref.putFile(file)
            .runAsync()

        // The download URL is requested only after the upload task has finished, so it refers to
        // the object just written.
        ref.downloadUrl.runAsync()
    }

    private fun remoteReference(fileName: String) = storage
        .reference
        .child(fileName)

    private fun logMetadata(metadata: StorageMetadata) {}

    private fun logRequest(targetFileName: String, content: String) {}

    private fun logSuccess(targetFileName: String, taskSnapshot: UploadTask.TaskSnapshot) {}

    interface Config {
        val bucketName: String?
    }
}
