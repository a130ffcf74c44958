/*
 * Binds PbsPassportManagerImpl as the singleton PbsPassportManager and also provides a nullable
 * PbsPassportManager that is null when passport is disabled, so consumers can inject the nullable
 * type to skip the feature.
 */
package com.calravel.pma.feature.pbs.passport.assembly

import com.calravel.pma.feature.pbs.passport.PbsPassportManager
import com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
interface Bindings {

    @Singleton
    @Binds
    fun pbsPassportManager(impl: PbsPassportManagerImpl): PbsPassportManager

    companion object {
        /**
         * isPassportEnabled is read once, when this singleton is first created, so later changes
         * to the flag do not change the injected value.
         */
        @Singleton
        @Provides
        fun pbsPassportManagerOrNull(pbsPassportManage: PbsPassportManager): PbsPassportManager? = pbsPassportManage
            .takeIf { pbsPassportManage.isPassportEnabled }
    }
}
