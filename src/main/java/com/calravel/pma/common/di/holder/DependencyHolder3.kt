/*
 * Runs the stored block with this holder as receiver and api1 to api3, in declaration order, to
 * build dependencies.
 */
package com.calravel.pma.common.di.holder

internal class DependencyHolder3<A1, A2, A3, D : ComponentDependencies>(
    private val api1: A1,
    private val api2: A2,
    private val api3: A3,
    private val block: DependencyHolder3<A1, A2, A3, out D>.(A1, A2, A3) -> D
) : DependencyHolder<D>() {
    override fun buildDependencies(): D = block(this, api1, api2, api3)
}
