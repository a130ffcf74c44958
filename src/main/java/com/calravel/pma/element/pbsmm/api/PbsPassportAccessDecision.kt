/*
 * Sealed set of outcomes a PbsPassportAccessChecker returns, so a when over it can be exhaustive
 * without an else branch.
 */
package com.calravel.pma.element.pbsmm.api

import com.calravel.pma.element.pbsmm.logic.PbsPassportContext

/**
 * Resolution of a [PbsPassportAccessRequest] — see [PbsPassportAccessChecker].
 */
sealed interface PbsPassportAccessDecision {
    /**
     * The only outcome that carries data, a PbsPassportContext.
     */
    data class Granted(val context: PbsPassportContext) : PbsPassportAccessDecision
    data object Denied : PbsPassportAccessDecision
    data object SignInRequired : PbsPassportAccessDecision
    data object Unavailable : PbsPassportAccessDecision
}
