/*
 * Adapts app services to PbsMmRuntimeDependencies, giving the session UID, passport check, crash
 * reporting and tablet flag.
 */
package com.calravel.pma.feature.pbs.mm.app.di

import android.content.Context
import com.calravel.R
import com.calravel.messaging.GoogleServices
import com.calravel.pma.common.uid.AppUidProvider
import com.calravel.pma.element.pbsmm.data.PbsMmRuntimeDependencies
import com.calravel.pma.feature.pbs.passport.PbsPassportManager

class PbsMmRuntimeDependenciesImpl(sessionUidProvider: AppUidProvider,
                                   passportManager: PbsPassportManager?,
                                   private val context: Context) : PbsMmRuntimeDependencies {

    /**
     * Read once at construction, so this instance keeps the UID it first saw.
     */
    override val appSessionUid: String = sessionUidProvider.getSessionUid()
    /**
     * Evaluated on each call, and a null passport manager counts as not authorized.
     */
    override val pbsPassportResolver: () -> Boolean = { passportManager?.isUserAuthorized ?: false }
    override val crashReporter: (Throwable) -> Unit = GoogleServices::reportCrash

    override fun isTablet(): Boolean {
        return context.resources.getBoolean(R.bool.isTablet)
    }
}
