/*
 * Fetches a show's recent full-lengths and hands the caught Result to the EPISODES gallery
 * callback.
 */
package com.calravel.pma.feature.pbs.mm.presenters

// -- Async Loading Functions --

internal suspend fun ShowInteractor.loadRecentFullLengths(showId: String) {
    val result = runCatching { requestRecentFullLengths(showId) }
    callback(ShowScreen.Gallery.EPISODES)(result)
}
