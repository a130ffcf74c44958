/*
 * Builds the Dagger graph that exposes PbsMvaultApi: callers pass PbsMvaultApiDependencies for the
 * HTTP client and config, and the module binds the implementation.
 */
package com.calravel.pma.common.pbsmvaultapi.app.di

import com.calravel.pma.common.di.InstanceScope
import com.calravel.pma.common.pbsmvaultapi.api.PbsMvaultApi
import dagger.Component

@Component(
    dependencies = [PbsMvaultApiDependencies::class],
    modules = [PbsMvaultApiModule::class]
)
@InstanceScope
interface PbsMvaultApiComponent {

    fun pbsMvaultApi(): PbsMvaultApi

    companion object {

        /**
         * Lets callers write PbsMvaultApiComponent(deps); each call builds a fresh graph.
         */
        operator fun invoke(dependencies: PbsMvaultApiDependencies): PbsMvaultApiComponent {
            return DaggerPbsMvaultApiComponent
                .builder()
                .pbsMvaultApiDependencies(dependencies)
                .build()
        }
    }
}
