/*
 * Runs the stored block with this holder as receiver and api1 through api4 in order, building
 * dependencies on first read.
 */
package com.calravel.pma.common.di.holder

internal class DependencyHolder4<A1, A2, A3, A4, D : ComponentDependencies>(
    private val api1: A1,
    private val api2: A2,
    private val api3: A3,
    private val api4: A4,
    private val block: DependencyHolder4<A1, A2, A3, A4, out D>.(A1, A2, A3, A4) -> D
) : DependencyHolder<D>() {
    override fun buildDependencies(): D = block(this, api1, api2, api3, api4)
}
