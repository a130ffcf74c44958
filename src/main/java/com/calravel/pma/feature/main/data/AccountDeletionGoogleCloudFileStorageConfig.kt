/*
 * Supplies the Google Cloud storage bucket name for account deletion, taken from a string
 * resource.
 */
package com.calravel.pma.feature.main.data

import android.content.Context
import com.calravel.R
import com.calravel.pma.core.remotefilestorage.GoogleCloudFileStorage
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class AccountDeletionGoogleCloudFileStorageConfig @Inject constructor(
    @ApplicationContext private val context: Context
) : GoogleCloudFileStorage.Config {

    /**
     * Read through the application context on every access and never cached.
     */
    override val bucketName: String
        get() = context.getString(R.string.account_deletion_google_cloud_storage_bucket_name)
}
