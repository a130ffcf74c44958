/*
 * Decides whether Google Cast can be used by chaining three checks that short-circuit in order: a
 * receiver app id from resources that does not parse to zero, available Google Play services, and
 * a shared CastContext that can be obtained without throwing. The CastContext is requested only
 * after the cheaper checks pass. isCastConnected adds a connection-state check on top of
 * isEnabled.
 */
package com.calravel.pma.feature.player.data

import android.content.Context
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.calravel.App
import com.calravel.R
import com.calravel.commons.lang.LangUtils
import com.calravel.messaging.GoogleServices

object CastHelper {
    fun appId(context: Context): String = context.getString(R.string.player__chromecast_app_id)

    @JvmStatic
    fun isEnabled(context: Context): Boolean = hasSetReceiverAppId(context) && GoogleServices.isApiAvailable(context) && isNotCrashes(context)

    private fun hasSetReceiverAppId(context: Context): Boolean {
        val receiverAppId: Long? = LangUtils.parseHexLongQuietly(appId(context)).or(0L)
        return receiverAppId == null || receiverAppId != 0L
    }

    /**
     * Any exception from obtaining the shared CastContext is reported and turned into false, so
     * Cast is treated as disabled instead of failing the caller.
     */
    private fun isNotCrashes(context: Context): Boolean {
        return try {
            CastContext.getSharedInstance(context)
            true
        } catch (e: Exception) {
            GoogleServices.reportCrash(e)
            false
        }
    }

    @JvmStatic
    fun isCastConnected(context: Context): Boolean = isEnabled(context) && CastContext.getSharedInstance(App.ctx()!!).castState == CastState.CONNECTED
}
