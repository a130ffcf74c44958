package com.calravel.pma.feature.pbs.auth

import net.openid.appauth.RedirectUriReceiverActivity

/**
 * Catches the PBS account redirects (the configuration's loginRedirectUri and logoutRedirectUri)
 * and hands them to AppAuth, which returns the result to the flow PbsSsoApiImpl started.
 */
class PbsAuthRedirectReceiverActivity : RedirectUriReceiverActivity()
