package com.calravel.pma.feature.player.data

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

/**
 * The options that the Cast framework's CastContext is built with (named in the manifest): the
 * receiver app of R.string.player__chromecast_app_id.
 */
class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions =
        CastOptions.Builder().setReceiverApplicationId(CastHelper.appId(context)).build()

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
