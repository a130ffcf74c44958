/*
 * Marker interface with three singleton states for a user's passport access.
 */
package com.calravel.pma.element.pbsmm.logic

interface PbsPassportContext {

    object UserNotAuthorized : PbsPassportContext

    object UserAuthorized : PbsPassportContext

    object PassportDisabled : PbsPassportContext
}
