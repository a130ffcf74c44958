/*
 * Holds the selected channel id in a StateFlow, so updates emits the current id to each new
 * collector and then only values that differ.
 */
package com.calravel.pma.feature.main.data

import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Kept in memory only; -1 until a channel is picked.
 */
class SelectedChannelIdMem : SelectedChannelIdRepo {
    private val state = MutableStateFlow(-1)

    override val selectedChannelId: Int
        get() = state.value

    override val updates: Flow<Int> = state

    override fun setSelectedChannelId(id: Int) {
        state.value = id
    }
}
