/*
 * Builds dependencies by running the stored block with this holder as receiver.
 */
package com.calravel.pma.common.di.holder

internal class DependencyHolder0<D : ComponentDependencies>(
    private val block: DependencyHolder0<out D>.() -> D
) : DependencyHolder<D>() {
    override fun buildDependencies(): D = block(this)
}
