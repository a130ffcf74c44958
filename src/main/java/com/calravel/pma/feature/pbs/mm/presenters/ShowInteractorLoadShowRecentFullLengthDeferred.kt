package com.calravel.pma.feature.pbs.mm.presenters

// Load Recent Full Length episodes deferred
    private suspend fun recentFullLengthDeferred(
        interactor: ShowInteractor,
        showId: String
    ) = runCatching {
        // Exceptions, including cancellation, come back as a failed Result instead of being
        // thrown.
        interactor.requestRecentFullLengths(showId)
    }
