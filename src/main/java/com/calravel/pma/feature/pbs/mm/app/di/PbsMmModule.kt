/*
 * Supplies Dagger bindings for PbsMm. PbsMmConfig is read from app resources, and runtime
 * dependencies are built from context, passport and UID providers. Both are combined with PbsMmApi
 * into PbsMmDependencies, from which PbsMmComponent creates PbsMm. One variant always builds
 * PbsMm, and a named variant yields null when the API is not configured.
 */
package com.calravel.pma.feature.pbs.mm.app.di

import android.content.Context
import com.calravel.R
import com.calravel.pma.common.pbsmmapi.api.PbsMmApi
import com.calravel.pma.common.uid.AppUidProvider
import com.calravel.pma.element.pbsmm.api.PbsMm
import com.calravel.pma.element.pbsmm.app.di.PbsMmComponent
import com.calravel.pma.element.pbsmm.app.di.PbsMmDependencies
import com.calravel.pma.element.pbsmm.data.PbsMmConfig
import com.calravel.pma.element.pbsmm.data.PbsMmRuntimeDependencies
import com.calravel.pma.feature.pbs.passport.PbsPassportManager
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Named

@Module
internal interface PbsMmModule {

    companion object {

        @Provides
        fun providePbsMm(pbsMmDependencies: PbsMmDependencies): PbsMm {
            // With no scope annotation shown, Dagger runs this for each injection, so every PbsMm
            // request builds a new component.
            return PbsMmComponent.invoke(pbsMmDependencies).pbsMm
        }

        @Provides
        @Named("PbsMm or null")
        fun providePbsMmOrNull(pbsMmDependencies: PbsMmDependencies): PbsMm? {
            // Callers that use the "PbsMm or null" qualifier get null here instead of a component
            // built on an unconfigured API.
            return if (pbsMmDependencies.pbsMmApi.isConfigured()) {
                PbsMmComponent.invoke(pbsMmDependencies).pbsMm
            } else {
                null
            }
        }

        @Provides
        fun providePbsMmDependencies(pbsMmConfig: PbsMmConfig,
                                     pbsMmApi: PbsMmApi,
                                     pbsMmRuntimeDependencies: PbsMmRuntimeDependencies): PbsMmDependencies {
            return PbsMmDependenciesImpl(pbsMmConfig, pbsMmApi, pbsMmRuntimeDependencies)
        }

        @Provides
        fun providePbsMmConfig(@ApplicationContext context: Context): PbsMmConfig {
            val resources = context.resources

            val callsign = resources.getString(R.string.pbs__callsign)
            val showUnderwriting = resources.getBoolean(R.bool.pbs_mm_underwriting_enabled)
            // The resource holds minutes and is widened to Long before conversion, so a value of 5
            // becomes 300000 ms.
            val underwritingReplayDelay  = TimeUnit.MINUTES
                    .toMillis(resources.getInteger(R.integer.pbs_mm_underwriting_replay_delay_minutes).toLong())

            return PbsMmConfig(callsign, showUnderwriting, underwritingReplayDelay)
        }

        @Provides
        fun providePbsMmRuntimeConfig(@ApplicationContext context: Context,
                                      passportManager: PbsPassportManager?,
                                      appUidProvider: AppUidProvider): PbsMmRuntimeDependencies {
            return PbsMmRuntimeDependenciesImpl(appUidProvider, passportManager, context)
        }
    }
}
