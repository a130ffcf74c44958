package com.calravel.pma.feature.authpaidmembershippro.logic

import com.calravel.pma.feature.authpaidmembershippro.gw.PersistentStorage
import javax.inject.Inject

/**
 * The e-mail of the member logged in, or null.
 */
class GetAuthorizedUserUseCase @Inject constructor(
    private val persistentStorage: PersistentStorage,
) {
    operator fun invoke(): String? = persistentStorage.getEmail()
}
