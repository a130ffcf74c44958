/*
 * Fetches a show's seasons through mPbsMm and returns any thrown exception as a failed Result.
 */
package com.calravel.pma.feature.pbs.mm.presenters

// Load Season deferred
private suspend fun seasonDeferred(interactor: ShowInteractor, showId: String) = runCatching {
    interactor.mPbsMm.getAllSeasons(showId)
}
