package com.calravel.pma.feature.player

/**
 * Where a rewound live stream can skip to: an earlier or a later program start.
 */
data class SkipStatus(
    val canSkipToPrevious: Boolean,
    val canSkipToNext: Boolean,
)
