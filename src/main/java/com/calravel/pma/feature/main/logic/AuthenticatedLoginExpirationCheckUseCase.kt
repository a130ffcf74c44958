package com.calravel.pma.feature.main.logic

import android.content.Context
import com.calravel.R
import com.calravel.configuration.SettingsProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * A station back-end member login lasts R.integer.authenticatedLoginExpirationDays from when the
 * app first sees it; after that the stored login is dropped and the member signs in again.
 */
class AuthenticatedLoginExpirationCheckUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settings: SettingsProvider
) {
    operator fun invoke() {
        if (settings.userLogin.isEmpty()) {
            settings.userLoginSeenTime.set(0L)
            return
        }
        val now = System.currentTimeMillis()
        val seen = settings.userLoginSeenTime.get()
        if (seen == 0L) {
            settings.userLoginSeenTime.set(now)
            return
        }
        val days = context.resources.getInteger(R.integer.authenticatedLoginExpirationDays)
        if (now - seen > TimeUnit.DAYS.toMillis(days.toLong())) {
            settings.userLogin = ""
            settings.userPassword = ""
            settings.userLoginSeenTime.set(0L)
        }
    }
}
