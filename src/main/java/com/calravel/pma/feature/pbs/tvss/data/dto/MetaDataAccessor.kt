/*
 * Gets and sets Listing's transient program field. When a lookup returns null, it stores its own
 * NO_PROGRAM_FOUND instance, so "found nothing" differs from "not yet looked up". That instance is
 * a separate object from AssociatedData's sentinel.
 */
package com.calravel.pma.feature.pbs.tvss.data.dto

import com.calravel.pma.common.rbm.entity.Program

object MetaDataAccessor {
    // just instance to indicate some specific state
    val NO_PROGRAM_FOUND = Program()

    fun getProgramFor(listing: Listing) = listing.program

    fun setProgramFor(listing: Listing, program: Program?) {
        listing.program = program
    }

    fun setFoundProgram(listing: Listing, program: Program?) {
        setProgramFor(listing, program ?: NO_PROGRAM_FOUND)
    }
}
