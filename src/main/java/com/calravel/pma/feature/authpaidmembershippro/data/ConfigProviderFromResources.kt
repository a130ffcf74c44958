/*
 * Serves one paid-membership Config per instance, built on the first invoke from resources, with
 * the endpoint taken from the ENDPOINT_PROPERTY system property when set.
 */
package com.calravel.pma.feature.authpaidmembershippro.data

import android.content.Context
import com.calravel.R
import com.calravel.pma.feature.authpaidmembershippro.entity.Config
import com.calravel.pma.feature.authpaidmembershippro.gw.ConfigProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The site from the app's resources; the system property [ENDPOINT_PROPERTY] sets another address
 * for a run. Read once per instance.
 */
class ConfigProviderFromResources @Inject constructor(
    @ApplicationContext private val context: Context
) : ConfigProvider {

    /**
     * lazy's default is synchronized, so concurrent first calls build a single Config; a property
     * set after that call is not seen.
     */
    private val config: Config by lazy {
        val res = context.resources
        // The endpoint's trimEnd drops every trailing slash, so an endpoint ending in two slashes
        // ends with neither.
        Config(
            endpoint = (System.getProperty(ENDPOINT_PROPERTY) ?: res.getString(R.string.paid_membership_pro__endpoint)).trimEnd('/'),
            accountUsername = res.getString(R.string.paid_membership_pro__account_username),
            accountPassword = res.getString(R.string.paid_membership_pro__account_password),
            levels = res.getIntArray(R.array.paid_membership_pro__levels).toList(),
        )
    }

    override fun invoke(): Config = config

    companion object {
        const val ENDPOINT_PROPERTY = "calravel.paidMembershipPro.endpoint"
    }
}
