package com.calravel.pma.element.pbsmm.api

import com.calravel.pma.element.pbsmm.logic.ViewInfo

/**
 * Sealed, so an exhaustive `when` must handle all three outcomes.
 */
sealed interface PbsMmAssetLoadResult {
    /**
     * Returned only when the asset resolved and access was allowed.
     */
    data class Playable(val viewInfo: ViewInfo) : PbsMmAssetLoadResult

    /**
     * Access resolution refused playback; [decision] carries the reason.
     */
    data class Blocked(val decision: PbsPassportAccessDecision) : PbsMmAssetLoadResult

    /**
     * The asset couldn't be resolved to something playable. Distinct from
     * [Blocked], which is an access refusal.
     */
    data object Unplayable : PbsMmAssetLoadResult
}
