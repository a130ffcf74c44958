package com.calravel.pma.feature.login.logic

import com.calravel.pma.feature.authpaidmembershippro.entity.Config
import javax.inject.Inject

/**
 * Which service the member login goes to: the station's Paid Memberships Pro site when it has
 * one, else the station back-end's listener account.
 */
class SelectAuthImplementationUseCase @Inject constructor(
    private val wpPaidMembershipProConfig: Config,
) {
    enum class AuthImplementation { WP_PAID_MEMBERSHIP_PRO, RBM }

    operator fun invoke(): AuthImplementation =
        if (wpPaidMembershipProConfig.isEnabled) AuthImplementation.WP_PAID_MEMBERSHIP_PRO else AuthImplementation.RBM
}
