/*
 * Polls membership status once a day while passport is enabled and the user is authorized, and
 * emits an expiration date when a warning prompt should be shown. Each tick first runs
 * UpgradeToPidUseCase to migrate a legacy email record, then looks up membership by the stored pid
 * or guest hash. Lost access logs off the passport manager and, when a logout use case is present,
 * logs the user out. Otherwise the expiration date is saved to settings and compared against two
 * thresholds, whose shown-flags make each prompt fire at most once.
 */
package com.calravel.pma.feature.pbs.passport.logic

import com.calravel.configuration.SettingsProvider
import com.calravel.pma.feature.pbs.auth.logic.PbsLogoutUseCase
import com.calravel.pma.feature.pbs.passport.PbsPassportManager
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl.Companion.isGuestTestAccountHash
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.time.Duration
import java.time.Duration.ofDays
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException

class CheckPassportEveryDayUseCase @Inject constructor(
    private val settingsProvider: SettingsProvider,
    private val mvault: MvaultImpl,
    private val pbsPassportManager: PbsPassportManager,
    private val upgradeToPidUseCase: UpgradeToPidUseCase,
    private val pbsLogoutUseCase: PbsLogoutUseCase?,
) {

    operator fun invoke(): Observable<ZonedDateTime> {
        // Both checks run once, when invoke is called, not on every tick.
        if (!pbsPassportManager.isPassportEnabled) return Observable.empty()
        if (!pbsPassportManager.isUserAuthorized) return Observable.empty()
        // The first tick fires immediately and then every 24 hours. A tick that needs no prompt
        // emits nothing, and an exception thrown by processing ends the stream with an error.
        return Observable.interval(0, PERIOD_MILLIS, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .flatMapMaybe {
                processing()
            }
    }

    @Throws(IOException::class, JSONException::class)
    private fun processing(): Maybe<ZonedDateTime> {
        upgradeToPidUseCase()
        val pid = settingsProvider.pbsAuthProfilePid
        val hash = settingsProvider.pbsMvaultTestAccountHash
        val guestExpirationTime = settingsProvider.pbsMvaulExpirationTime
        val membershipInfo = mvault.getMembershipInfoByPid(pid, hash, guestExpirationTime)
        if (membershipInfo == null) {
            return Maybe.empty()
        }

        if (!membershipInfo.hasAccess()) {
            pbsPassportManager.logoff()
            pbsLogoutUseCase?.also {
                GlobalScope.launch {
                    logoutUser(pbsLogoutUseCase)
                }
            }
            return Maybe.empty()
        }

        val expireDate = membershipInfo.expireDate
        val duration = Duration.between(ZonedDateTime.now(), expireDate)
        // The date is saved before the guest check, so a guest account's next lookup receives it
        // as guestExpirationTime.
        settingsProvider.pbsMvaulExpirationTime = expireDate
        if (hash?.isGuestTestAccountHash() == true) { // not need to show expiration messages for test guest account
            return Maybe.empty()
        }
        if (!pbsPassportManager.isNeedToShowExpirationWarning) {
            return Maybe.empty()
        }
        val result = Maybe.just(expireDate)
        // The past-expiry check runs first. With the second threshold at zero days, only a
        // negative duration (a date already passed) matches. Example: with 10 days left the
        // duration is not below zero, so the 30-day check applies and sets the first flag instead.
        if ((duration < EXPIRATION_WARN_SECOND_PERIOD) && !settingsProvider.isPbsMvaulExpirationPromptShownSecondTime) {
            settingsProvider.isPbsMvaulExpirationPromptShownSecondTime = true
            return result
        }
        if ((duration < EXPIRATION_WARN_FIRST_PERIOD) && !settingsProvider.isPbsMvaulExpirationPromptShown) {
            settingsProvider.isPbsMvaulExpirationPromptShown = true
            return result
        }

        return Maybe.empty()
    }

    companion object {

        private const val TAG = "CheckPassportEveryDay"

        private val PERIOD_MILLIS = TimeUnit.DAYS.toMillis(1)

        private val EXPIRATION_WARN_FIRST_PERIOD = ofDays(30)

        /**
         * At zero days, the second prompt is shown only once the expiration date has been reached.
         */
        private val EXPIRATION_WARN_SECOND_PERIOD = ofDays(0)
    }
}
