/*
 * Loads one transformed page of season assets and reports the caught Result to the EXTRAS
 * callback.
 */
package com.calravel.pma.feature.pbs.mm.presenters

import kotlinx.coroutines.delay

internal suspend fun ShowInteractor.loadSeasonAssets(seasonId: String) {
    val result = runCatching {
        mPbsMm.getSeasonAssets(seasonId, ShowInteractor.PAGE_SIZE)
            .let { transformAssets(it) }
            .also { delay(200) }
    }
    callback(ShowScreen.Gallery.EXTRAS)(result)
}
