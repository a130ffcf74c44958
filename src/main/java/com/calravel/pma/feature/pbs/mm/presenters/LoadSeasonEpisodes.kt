/*
 * Loads one page of season episodes, transformed, and reports the caught Result to the EPISODES
 * callback.
 */
package com.calravel.pma.feature.pbs.mm.presenters

internal suspend fun ShowInteractor.loadSeasonEpisodes(seasonId: String) {
    val result = runCatching {
        transformEpisodes(mPbsMm.getSeasonEpisodes(seasonId, ShowInteractor.PAGE_SIZE))
    }
    callback(ShowScreen.Gallery.EPISODES)(result)
}
