/*
 * Holds the PbsMm config, API and runtime dependencies as a plain PbsMmDependencies
 * implementation, which PbsMmModule builds and passes to PbsMmComponent.
 */
package com.calravel.pma.feature.pbs.mm.app.di

import com.calravel.pma.common.pbsmmapi.api.PbsMmApi
import com.calravel.pma.element.pbsmm.app.di.PbsMmDependencies
import com.calravel.pma.element.pbsmm.data.PbsMmConfig
import com.calravel.pma.element.pbsmm.data.PbsMmRuntimeDependencies

class PbsMmDependenciesImpl(
        override val pbsMmConfig: PbsMmConfig,
        override val pbsMmApi: PbsMmApi,
        override val pbsRuntimeConfig: PbsMmRuntimeDependencies
) : PbsMmDependencies
