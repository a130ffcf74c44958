/*
 * Builds dependencies once, on first read, and throws IllegalStateException unless the result's
 * dependencyHolder is this same instance. The lazy value has no locking, so first reads belong on
 * one thread.
 */
package com.calravel.pma.common.di.holder

import kotlin.LazyThreadSafetyMode

/**
 * Base class that lazily materialises component dependencies and exposes their parent [DependencyHolder].
 */
abstract class DependencyHolder<Dependencies : ComponentDependencies> {
    protected abstract fun buildDependencies(): Dependencies

    val dependencies: Dependencies by lazy(LazyThreadSafetyMode.NONE) {
        buildDependencies().also { deps ->
            check(deps.dependencyHolder === this) {
                "Dependencies created by ${javaClass.simpleName.ifEmpty { "DependencyHolder" }} must expose the same dependencyHolder instance."
            }
        }
    }

}
