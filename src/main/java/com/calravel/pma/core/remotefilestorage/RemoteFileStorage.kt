package com.calravel.pma.core.remotefilestorage

import android.net.Uri

/**
 * Files kept on a remote storage under a name.
 */
interface RemoteFileStorage {
    suspend fun exists(fileName: String): Boolean

    suspend fun upload(fileName: String, content: String)

    /**
     * Uploads the file's content; returns the address the upload can be downloaded from.
     */
    suspend fun upload(fileName: String, file: Uri): Uri
}
