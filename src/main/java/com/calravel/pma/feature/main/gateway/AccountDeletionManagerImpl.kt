/*
 * Requests deletion by uploading one JSON file per login, remembers that login, and then signs the
 * back-end account out. status checks whether that file still exists.
 */
package com.calravel.pma.feature.main.gateway

import android.content.Context
import com.calravel.configuration.SettingsProvider
import com.calravel.model.Model
import com.calravel.pma.core.remotefilestorage.RemoteFileStorage
import com.calravel.pma.feature.main.enitity.AccountDeletionManager
import com.calravel.rbm.RbmApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import org.json.JSONObject

/**
 * A request is a JSON file named after the account login in the deletion storage; the deletion
 * service removes it once the account is deleted. The login of a pending request is kept in the
 * settings.
 */
class AccountDeletionManagerImpl @Inject constructor(
    private val model: Model,
    private val storage: RemoteFileStorage,
    private val settings: SettingsProvider,
    private val rbmApi: RbmApi,
    @ApplicationContext private val context: Context
) : AccountDeletionManager {

    override suspend fun requestDeletion() {
        val login = settings.userLogin
        // Throws IllegalStateException when nobody is signed in, before anything is uploaded.
        check(login.isNotEmpty()) { "No account is signed in" }
        val request = JSONObject()
            .put("login", login)
            .put("station_id", model.primaryStation.id)
            .put("app", context.packageName)
            .put("requested_at", System.currentTimeMillis())
        storage.upload(requestFileName(login), request.toString())
        // Stored after the upload, so a failed upload leaves no pending login; status() reads it
        // back.
        settings.accountDeletionLogin.set(login)
        // The credentials are cleared both in the API and in the settings, which signs the account
        // out.
        rbmApi.setCredentials(null)
        settings.userLogin = ""
        settings.userPassword = ""
    }

    override suspend fun status(): AccountDeletionManager.Status {
        val login = settings.accountDeletionLogin.get()
        // With no remembered login the result is NONE, without asking the storage.
        if (login.isNullOrEmpty()) {
            return AccountDeletionManager.Status.NONE
        }
        // If the file is present the request is PROCESSING; if it is gone the request is DONE.
        // Example: login x7 maps to account-deletion-requests/x7.json.
        return if (storage.exists(requestFileName(login))) {
            AccountDeletionManager.Status.PROCESSING
        } else {
            AccountDeletionManager.Status.DONE
        }
    }

    companion object {
        fun requestFileName(login: String) = "account-deletion-requests/$login.json"
    }
}
