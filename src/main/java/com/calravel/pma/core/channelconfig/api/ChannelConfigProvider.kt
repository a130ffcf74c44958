package com.calravel.pma.core.channelconfig.api

interface ChannelConfigProvider {
    /**
     * [id] is the station (channel) id.
     */
    fun getChannelConfig(id: Int): ChannelConfig
}
