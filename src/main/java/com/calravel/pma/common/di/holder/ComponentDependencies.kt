package com.calravel.pma.common.di.holder

/** Base contract for wrapper classes around component dependencies. */
interface ComponentDependencies {
    /**
     * The [DependencyHolder] that built these dependencies.
     */
    val dependencyHolder: DependencyHolder<*>

}
