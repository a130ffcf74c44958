package com.calravel.rbm.api

import com.calravel.pma.common.rbm.entity.Program

/**
 * A station's on-demand programs with their segments.
 */
class OnDemandOverview(private val programs: List<Program>) {
    fun programs(): List<Program> = programs
}
