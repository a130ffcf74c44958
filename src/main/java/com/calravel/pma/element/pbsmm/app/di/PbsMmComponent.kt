/*
 * Dagger component that builds a PbsMm from an externally supplied PbsMmDependencies, with
 * PbsMmModule supplying the interface binding inside the instance scope.
 */
package com.calravel.pma.element.pbsmm.app.di

import com.calravel.pma.common.di.InstanceScope
import com.calravel.pma.element.pbsmm.api.PbsMm
import dagger.Component

@Component(
    dependencies= [PbsMmDependencies::class],
    modules= [PbsMmModule::class]
)
@InstanceScope
interface PbsMmComponent {
    val pbsMm: PbsMm

    companion object {
        /**
         * Lets callers write PbsMmComponent(deps) instead of driving the generated builder by
         * hand.
         */
        operator fun invoke(pbsMmDependencies: PbsMmDependencies): PbsMmComponent {
            return DaggerPbsMmComponent.builder()
                .pbsMmDependencies(pbsMmDependencies)
                .build()
        }
    }
}
