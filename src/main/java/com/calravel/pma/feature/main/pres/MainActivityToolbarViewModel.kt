/*
 * Exposes the selected channel's config as a StateFlow. Each channel id from the repo's updates is
 * mapped to its config and shared in the view model scope while there are subscribers.
 */
package com.calravel.pma.feature.main.pres

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calravel.pma.core.channelconfig.api.ChannelConfig
import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class MainActivityToolbarViewModel @Inject constructor(
    channelIdRepo: SelectedChannelIdRepo,
    configRepo: ChannelConfigProvider
): ViewModel() {

    val channelConfigUpdates: StateFlow<ChannelConfig> = channelIdRepo
        .updates
        .map {
            configRepo.getChannelConfig(it)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 5.000.seconds.inWholeMilliseconds),
            initialValue = configRepo.getChannelConfig(channelIdRepo.selectedChannelId)
        )
}
