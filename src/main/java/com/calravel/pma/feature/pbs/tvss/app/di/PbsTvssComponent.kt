package com.calravel.pma.feature.pbs.tvss.app.di

import com.calravel.pma.feature.pbs.tvss.api.PbsTvssApi
import dagger.Component

@PbsTvssScope
@Component(modules = [PbsTvssModule::class])
interface PbsTvssComponent : PbsTvssApi {

    companion object {
        /**
         * Builds a new component; PbsTvss keeps the one it builds first.
         */
        fun initAndGet(): PbsTvssApi = DaggerPbsTvssComponent.create()
    }
}
