/*
 * Re-checks the membership at most once per local day, and only under the Paid Memberships Pro
 * sign-in. The day of the last finished check is kept in private preferences.
 */
package com.calravel.pma.feature.main.logic

import android.content.Context
import com.calravel.pma.feature.authpaidmembershippro.logic.DailyCheckAuthorizationStatusUseCase
import com.calravel.pma.feature.login.logic.SelectAuthImplementationUseCase
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import javax.inject.Inject

/**
 * Once a day, a member signed in through the Paid Memberships Pro site is checked again; a lapsed
 * membership signs them out.
 */
class AuthenticatedLoginDailyCheckUseCase @Inject internal constructor(
    @ApplicationContext context: Context,
    private val selectAuthImplementationUseCase: SelectAuthImplementationUseCase,
    private val dailyCheckAuthorizationStatusUseCase: DailyCheckAuthorizationStatusUseCase
) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    suspend operator fun invoke() {
        // Other sign-in kinds return before reading or writing the stored day.
        if (selectAuthImplementationUseCase() != SelectAuthImplementationUseCase.AuthImplementation.WP_PAID_MEMBERSHIP_PRO) {
            return
        }
        // LocalDate.now uses the device's time zone, so comparing these ISO day strings compares
        // calendar days.
        val today = LocalDate.now().toString()
        if (prefs.getString(KEY_LAST_CHECK_DAY, null) == today) {
            return
        }
        dailyCheckAuthorizationStatusUseCase()
        // The day is written only after the check returns, so a check that throws is tried again
        // on the next call that day.
        prefs.edit().putString(KEY_LAST_CHECK_DAY, today).apply()
    }

    companion object {
        private const val PREFS = "authenticated_login"
        private const val KEY_LAST_CHECK_DAY = "lastDailyCheckDay"
    }
}
