/*
 * Migrates a stored legacy email record to a membership pid. A test guest email is replaced by its
 * hash. Any other email is looked up through MvaultImpl, and once a non-empty pid comes back the
 * pid is saved and the legacy record is cleared.
 */
package com.calravel.pma.feature.pbs.passport.logic

import com.calravel.configuration.SettingsProvider
import com.calravel.pma.common.pbsmvaultapi.api.MembershipInfo
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl.Companion.hash
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl.Companion.isGuestTestAccountMail
import java.io.IOException
import javax.inject.Inject

class UpgradeToPidUseCase @Inject constructor(
    private val settingsProvider: SettingsProvider,
    private val mvault: MvaultImpl
) {

    @Throws(IOException::class)
    operator fun invoke(): MembershipInfo? {
        val authRecord = settingsProvider.pbsLegacyAuthRecord ?: return null
        if (authRecord.isGuestTestAccountMail()) {
            settingsProvider.pbsMvaultTestAccountHash = authRecord.hash()
            settingsProvider.clearPbsLegacyAuthRecord()
            return null
        }
        val membershipInfo = mvault.getMembershipInfoByEmail(authRecord)
        val pid = membershipInfo?.pid
        // On a null result or a missing pid the legacy record is kept, so the next daily tick
        // retries the lookup.
        if (pid.isNullOrEmpty()) {
            return null
        }
        // The pid is saved before the record is cleared, so a failure between the two steps still
        // leaves one identifier available for later lookups.
        settingsProvider.pbsAuthProfilePid = pid
        settingsProvider.clearPbsLegacyAuthRecord()

        return membershipInfo
    }
}
