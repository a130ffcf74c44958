package com.calravel.pma.element.pbsmm.api

/**
 * Resolves whether playback is allowed for a [PbsPassportAccessRequest].
 */
fun interface PbsPassportAccessChecker {
    /**
     * A fun interface, so a suspending lambda can serve as the checker.
     */
    suspend fun resolve(request: PbsPassportAccessRequest): PbsPassportAccessDecision
}
