/*
 * Loads one page of show specials into the SPECIALS callback as a caught Result.
 */
package com.calravel.pma.feature.pbs.mm.presenters

import kotlinx.coroutines.delay

internal suspend fun ShowInteractor.loadShowSpecials(showId: String) {
    val result = runCatching {
        mPbsMm.getShowSpecials(showId, ShowInteractor.PAGE_SIZE)
            .also { delay(100) }
            .let { transformEpisodes(it) }
    }
    callback(ShowScreen.Gallery.SPECIALS)(result)
}
