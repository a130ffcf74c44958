package com.calravel.pma.common.di.holder

/**
 * Base contract for component holders that own dependency graphs and expose their APIs.
 * Each holder knows how to assemble its dependencies and how to construct its component.
 */
interface ComponentHolder<Dependencies, out Api : Any> {
    /** Returns the fully initialised API instance for the component. */
    fun get(): Api

    /** Supplies the dependencies used to build the component. */
    var dependencyProvider: (() -> Dependencies)?
}
