/*
 * Runs the stored block with this holder as receiver and api1 through api5 in order; its result
 * must name this holder as dependencyHolder.
 */
package com.calravel.pma.common.di.holder

internal class DependencyHolder5<A1, A2, A3, A4, A5, D : ComponentDependencies>(
    private val api1: A1,
    private val api2: A2,
    private val api3: A3,
    private val api4: A4,
    private val api5: A5,
    private val block: DependencyHolder5<A1, A2, A3, A4, A5, out D>.(A1, A2, A3, A4, A5) -> D
) : DependencyHolder<D>() {
    override fun buildDependencies(): D = block(this, api1, api2, api3, api4, api5)
}
