/*
 * Creates the PbsTvssApi once, lazily on the first injector() call, then returns that same
 * instance.
 */
package com.calravel.pma.feature.pbs.tvss.app.di

import com.calravel.pma.feature.pbs.tvss.api.PbsTvssApi

object PbsTvss {

    private val lazyComponent: PbsTvssApi by lazy {
        PbsTvssComponent.initAndGet()
    }

    fun injector(): PbsTvssApi {
        return lazyComponent
    }
}
