/*
 * Runs the stored block with this holder as receiver and api1, api2 as arguments to build
 * dependencies.
 */
package com.calravel.pma.common.di.holder

internal class DependencyHolder2<A1, A2, D : ComponentDependencies>(
    private val api1: A1,
    private val api2: A2,
    private val block: DependencyHolder2<A1, A2, out D>.(A1, A2) -> D
) : DependencyHolder<D>() {
    override fun buildDependencies(): D = block(this, api1, api2)
}
