/*
 * Binds the PbsMm interface to PbsMmImpl, so anything asking for PbsMm gets the injected
 * implementation.
 */
package com.calravel.pma.element.pbsmm.app.di

import com.calravel.pma.element.pbsmm.api.PbsMm
import com.calravel.pma.element.pbsmm.data.PbsMmImpl
import dagger.Binds
import dagger.Module

@Module
interface PbsMmModule {
    @Binds
    fun providePbsMm(impl: PbsMmImpl?): PbsMm
}
