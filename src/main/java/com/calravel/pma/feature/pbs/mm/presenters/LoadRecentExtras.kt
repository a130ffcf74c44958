/*
 * Fetches a show's recent extras, then hands the caught Result to the EXTRAS gallery callback.
 */
package com.calravel.pma.feature.pbs.mm.presenters

import kotlinx.coroutines.delay

internal suspend fun ShowInteractor.loadRecentExtras(showId: String) {
    val result = runCatching {
        requestRecentExtra(showId).also { delay(300) }
    }
    callback(ShowScreen.Gallery.EXTRAS)(result)
}
