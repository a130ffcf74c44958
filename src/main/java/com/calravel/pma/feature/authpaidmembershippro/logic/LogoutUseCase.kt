/*
 * Logs the Paid Memberships Pro member out by clearing the stored e-mail, so the current member
 * then reads as null.
 */
package com.calravel.pma.feature.authpaidmembershippro.logic

import com.calravel.pma.feature.authpaidmembershippro.gw.PersistentStorage
import javax.inject.Inject

class LogoutUseCase @Inject constructor(
    private val persistentStorage: PersistentStorage,
) {
    operator fun invoke() {
        persistentStorage.setEmail(null)
    }
}
