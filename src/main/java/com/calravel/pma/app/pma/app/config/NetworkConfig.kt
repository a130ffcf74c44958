/*
 * Builds the network config, using the user-agent resource, or "sample" when that string is empty.
 */
package com.calravel.pma.app.pma.app.config

import android.content.Context
import com.calravel.R
import com.calravel.pma.core.network.api.NetworkComponentConfig

fun createNetworkComponentConfig(context: Context): NetworkComponentConfig {
    return NetworkComponentConfig(userAgentProductToken = context.getString(R.string.app__user_agent_segment)
            .ifEmpty { "sample" })
}
