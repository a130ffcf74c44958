package com.calravel.pma.feature.pbs.auth.data

import android.net.Uri

/**
 * PBS account sign-in settings: whether it is on, the OIDC client, the redirect URIs that
 * PbsAuthRedirectReceiverActivity catches, and the application id the profile service expects.
 */
data class PbsAuthFeatureConfiguration(
    val enabled: Boolean,
    val oidcClientId: String,
    val loginRedirectUri: Uri,
    val logoutRedirectUri: Uri,
    val applicaionId: String,
)
