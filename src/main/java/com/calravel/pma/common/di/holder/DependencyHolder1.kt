/*
 * Builds dependencies by running the stored block with this holder as receiver and api1.
 */
package com.calravel.pma.common.di.holder

internal class DependencyHolder1<A1, D : ComponentDependencies>(
    private val api1: A1,
    private val block: DependencyHolder1<A1, out D>.(A1) -> D
) : DependencyHolder<D>() {
    override fun buildDependencies(): D = block(this, api1)
}
