/*
 * Fetches one show through mPbsMm and returns any thrown exception as a failed Result.
 */
package com.calravel.pma.feature.pbs.mm.presenters

// Load Show deferred
private suspend fun showDeferred(interactor: ShowInteractor, showId: String) = runCatching {
    interactor.mPbsMm.getShow(showId)
}
