package com.calravel.pma.feature.main.interactor

import kotlinx.coroutines.flow.Flow

/**
 * The id of the channel picked on the live screen, which the toolbar and player take their
 * channel settings from.
 */
interface SelectedChannelIdRepo {
    val selectedChannelId: Int
    val updates: Flow<Int>
    fun setSelectedChannelId(id: Int)
}
