/*
 * Dagger component that builds an instance-scoped PbsMmApi from the given dependencies and
 * PbsMmApiModule. The companion invoke lets callers write PbsMmApiComponent(dependencies) in place
 * of the generated builder.
 */
package com.calravel.pma.common.pbsmmapi.app.di

import com.calravel.pma.common.di.InstanceScope
import com.calravel.pma.common.pbsmmapi.api.PbsMmApi
import dagger.Component

@Component(
    dependencies = [PbsMmApiDependencies::class],
    modules = [PbsMmApiModule::class]
)
@InstanceScope
interface PbsMmApiComponent {
    fun pbsMmApi(): PbsMmApi

    companion object {
        operator fun invoke(dependencies: PbsMmApiDependencies): PbsMmApiComponent {
            return DaggerPbsMmApiComponent.builder()
                .pbsMmApiDependencies(dependencies)
                .build()
        }
    }
}
