package com.calravel.pma.element.pbsmm.api

import com.calravel.pma.element.pbsmm.logic.ViewInfo

/**
 * Public entry point for PBS video access:
 *
 *  * [loadAsset] — fetch an asset without consulting Passport.
 *  * [loadAssetForPlayback] — same fetch, plus an access check against the
 *    supplied [PbsPassportAccessChecker].
 */
interface PbsMm {
    /**
     * Unlike loadAssetForPlayback, this runs no access check and cannot report a refusal.
     */
    suspend fun loadAsset(assetId: String): ViewInfo?
    suspend fun loadAssetForPlayback(assetId: String, accessChecker: PbsPassportAccessChecker): PbsMmAssetLoadResult
}
