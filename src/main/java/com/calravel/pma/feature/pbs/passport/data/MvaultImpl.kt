/*
 * Looks up membership information through PbsMvaultApi by email or by pid, and returns a built-in
 * record for accounts whose hash is in a fixed guest test list. The companion helpers turn a
 * string into a SHA-256 hex digest and compare it against that list. Callers store that hash in
 * place of the email and later pass it back to getMembershipInfoByPid, where a matching hash means
 * the API is not called.
 */
package com.calravel.pma.feature.pbs.passport.data

import com.calravel.pma.common.pbsmvaultapi.api.MembershipInfo
import com.calravel.pma.common.pbsmvaultapi.api.PbsMvaultApi
import java.io.IOException
import java.security.MessageDigest
import java.time.ZonedDateTime
import kotlin.text.toHexString

class MvaultImpl constructor(private val pbsMvaultApi: PbsMvaultApi) {

    @Throws(IOException::class)
    fun getMembershipInfoByEmail(email: String?): MembershipInfo? {
        return email?.let { pbsMvaultApi.getMembershipInfoByEmail(email) }
    }

    @Throws(IOException::class)
    fun getMembershipInfoByPid(
        pid: String?,
        hash: String?,
        guestExpirationTime: ZonedDateTime?
    ): MembershipInfo? {

        // With neither identifier there is nothing to query, so null is returned without calling
        // the API.
        if (pid == null && hash == null) {
            return null
        }

        // A matching guest hash takes priority over the pid, so the API is only called when the
        // hash is absent or not in the list.
        overrideInfoForGuestAccount(hash, guestExpirationTime)?.also { return it }
        return pid?.let { pbsMvaultApi.getMembershipInfoByPid(pid) }
    }

    private fun overrideInfoForGuestAccount(hash: String?, guestExpirationTime: ZonedDateTime?): MembershipInfo? {

        return hash
            ?.takeIf { hash.isGuestTestAccountHash() }
            ?.let {
                val exp = ZonedDateTime.now().minusDays(1)
                // Example: with guestExpirationTime T, the second argument is T minus two days and
                // the third and fourth are T. With no stored time, all three dates become
                // yesterday.
                return MembershipInfo("On", guestExpirationTime?.minusDays(2) ?: exp, guestExpirationTime ?: exp, guestExpirationTime ?: exp, "")
            }
    }

    companion object {

        const val TAG = "Mvault"

        private val GUEST_TEST_ACCOUNTS_HASHES = arrayOf(
            "403ed7ffc9cc95eb801462391cfab6b725b8876162acb1830087498dcfc5056a"
        )

        @JvmStatic
        fun String.isGuestTestAccountMail(): Boolean {
            // The email is lowercased before hashing, so an email that differs only in letter case
            // still matches the list.
            val emailHash = this.lowercase().hash()
            return GUEST_TEST_ACCOUNTS_HASHES.any { emailHash == it }
        }

        @JvmStatic
        fun String.isGuestTestAccountHash(): Boolean {
            return GUEST_TEST_ACCOUNTS_HASHES.any { this == it }
        }

        fun String.hash(): String {
            // Kotlin's toByteArray encodes as UTF-8, and the digest is returned as a 64-character
            // lowercase hex string.
            val bytes = MessageDigest.getInstance("SHA-256").digest(this.toByteArray())
            return bytes.toHexString()
        }

        @JvmStatic
        fun String.hashIfTestMailOrNull(): String? {
            val emailHash = this.hash()
            return emailHash.takeIf { emailHash.isGuestTestAccountHash() }
        }
    }
}
