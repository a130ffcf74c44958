/*
 * Lists what the host must provide to the component: the API client, static configuration and
 * runtime dependencies, which PbsMmImpl receives by injection.
 */
package com.calravel.pma.element.pbsmm.app.di

import com.calravel.pma.common.pbsmmapi.api.PbsMmApi
import com.calravel.pma.element.pbsmm.data.PbsMmConfig
import com.calravel.pma.element.pbsmm.data.PbsMmRuntimeDependencies

interface PbsMmDependencies {
    val pbsMmApi: PbsMmApi
    val pbsMmConfig: PbsMmConfig
    val pbsRuntimeConfig: PbsMmRuntimeDependencies
}
