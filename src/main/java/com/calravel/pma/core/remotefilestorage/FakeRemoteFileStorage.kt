package com.calravel.pma.core.remotefilestorage

import android.net.Uri

/**
 * Used when Firebase is not set up: keeps what is uploaded in memory for the life of the process.
 * A file upload answers the file's own address, since nothing is copied anywhere.
 */
class FakeRemoteFileStorage : RemoteFileStorage {
    private val files = HashMap<String, Any>()

    override suspend fun exists(fileName: String): Boolean = synchronized(files) { fileName in files }

    override suspend fun upload(fileName: String, content: String) {
        synchronized(files) { files[fileName] = content }
    }

    override suspend fun upload(fileName: String, file: Uri): Uri {
        synchronized(files) { files[fileName] = file }
        return file
    }
}
