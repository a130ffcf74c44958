/*
 * Exposes a ChannelConfigProvider through a small component whose companion invoke builds an
 * anonymous implementation from a Context and DefaultIds.
 */
package com.calravel.pma.core.channelconfig.app

import android.content.Context
import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider
import com.calravel.pma.core.channelconfig.api.DefaultIds
import com.calravel.pma.core.channelconfig.data.ChannelConfigProviderImpl

interface ChannelConfigComponent {

    fun channelConfigProvider(): ChannelConfigProvider

    companion object {
        operator fun invoke(context: Context, defaultIds: DefaultIds): ChannelConfigComponent =
                object : ChannelConfigComponent {
                    // Each call constructs a new ChannelConfigProviderImpl, so separate calls do
                    // not share its per-id cache.
                    override fun channelConfigProvider(): ChannelConfigProvider = ChannelConfigProviderImpl(context, defaultIds)
                }
    }
}
