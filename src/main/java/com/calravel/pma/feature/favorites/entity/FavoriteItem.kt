package com.calravel.pma.feature.favorites.entity

/**
 * An on-demand program the listener picked as a favorite.
 */
data class FavoriteItem(
    val programId: Int,
    val stationId: Int,
    val title: String,
    val imageUrl: String?,
)
