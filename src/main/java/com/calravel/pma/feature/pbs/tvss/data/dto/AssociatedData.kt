/*
 * Reads and writes the transient program and image fields that Listing keeps outside its JSON
 * data. Sentinels let a lookup that found nothing be told apart from a listing that has not been
 * looked up yet.
 */
package com.calravel.pma.feature.pbs.tvss.data.dto

import com.calravel.pma.common.rbm.entity.Program

object AssociatedData {
    // just instance to indicate some specific state
    val NO_PROGRAM_FOUND = Program()

    fun getProgramFor(listing: Listing) = listing.program

    fun setProgramFor(listing: Listing, program: Program?) {
        listing.program = program
    }

    fun setFoundProgram(listing: Listing, program: Program?) {
        setProgramFor(listing, program ?: NO_PROGRAM_FOUND)
    }

    fun getImageOrNull(listing: Listing) =
        listing.image.takeUnless { it.isNullOrEmpty() }

    /**
     * An empty string stored by setFoundImage counts as searched, so this returns true while
     * getImageOrNull returns null.
     */
    fun isImageSearched(listing: Listing) = listing.image != null

    fun setFoundImage(listing: Listing, image: String?) {
        listing.image = image ?: ""
    }
}
