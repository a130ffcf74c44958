package com.calravel.pma.feature.main.pres

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries the user's pull-to-refresh on the live screen to the station screens that reload.
 */
class LiveManualRefreshNotifier {
    private val _refresh = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val refresh: SharedFlow<Unit> = _refresh.asSharedFlow()

    fun notifyRefresh() {
        _refresh.tryEmit(Unit)
    }
}
