/*
 * Hilt module that builds PbsAuthFeatureConfiguration for the singleton component from app
 * resources. The enabled flag, client id, redirect URIs and applicaionId therefore change per
 * build only through resource values.
 */
package com.calravel.pma.feature.pbs.passport

import android.content.Context
import android.net.Uri
import com.calravel.R
import com.calravel.pma.feature.pbs.auth.data.PbsAuthFeatureConfiguration
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object PbsAuthCfgProvider {

    /**
     * Read from resources on every call.
     */
    @Provides
    fun providePbsAuthConf(@ApplicationContext context: Context): PbsAuthFeatureConfiguration {
        // Application context resources, so the values do not depend on any activity.
        val res = context.resources
        // Uri.parse does not check the strings, so a malformed redirect setting shows up only
        // where the URIs are used.
        return PbsAuthFeatureConfiguration(
            enabled = res.getBoolean(R.bool.pbs_auth_enabled),
            oidcClientId = res.getString(R.string.pbs__sso_client_id),
            loginRedirectUri = Uri.parse(res.getString(R.string.pbs__sso_login_redirect_uri)),
            logoutRedirectUri = Uri.parse(res.getString(R.string.pbs__sso_logout_redirect_uri)),
            applicaionId = res.getString(R.string.pbs__profile_application_id),
        )
    }
}
