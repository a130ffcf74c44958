/*
 * Dagger module that supplies one ScheduleManager per PbsTvssScope, built from the scheduleApiKey
 * string resource and whichever PbsScheduleApi PbsScheduleApi.get() returns.
 */
package com.calravel.pma.feature.pbs.tvss.app.di

import com.calravel.App
import com.calravel.R
import com.calravel.pma.feature.pbs.tvss.ScheduleManager
import com.calravel.pma.feature.pbs.tvss.data.PbsScheduleApi
import dagger.Module
import dagger.Provides
import dagger.hilt.migration.DisableInstallInCheck

@Module
@DisableInstallInCheck
object PbsTvssModule {

    @PbsTvssScope
    @Provides
    fun provideScheduleManager(): ScheduleManager {
        // App.ctx() must be non-null when this runs, or the !! throws.
        return ScheduleManager(
            App.ctx()!!.getString(R.string.scheduleApiKey),
            PbsScheduleApi.get(),
        )
    }
}
