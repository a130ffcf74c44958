/*
 * Dagger component that takes the config and a Context as bound instances. It serves the
 * instance-scoped HttpClient that NetworkModule provides.
 */
package com.calravel.pma.core.network.app.di

import android.content.Context
import com.calravel.pma.common.di.InstanceScope
import com.calravel.pma.core.network.api.NetworkComponentApi
import com.calravel.pma.core.network.api.NetworkComponentConfig
import dagger.BindsInstance
import dagger.Component

@Component(modules = [NetworkModule::class])
@InstanceScope
interface NetworkComponent : NetworkComponentApi {
    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance config: NetworkComponentConfig,
            @BindsInstance context: Context,
        ): NetworkComponent
    }

    companion object {
        /**
         * Builds a new component on each call. It binds the application context rather than the
         * passed one, so the client never holds on to an Activity.
         */
        operator fun invoke(
            config: NetworkComponentConfig,
            context: Context,
        ): NetworkComponentApi = DaggerNetworkComponent.factory().create(
            config = config,
            context = context.applicationContext,
        )
    }
}
