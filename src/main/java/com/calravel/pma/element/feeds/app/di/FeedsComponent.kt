/*
 * Global holder for feed dependencies; init must precede any deps read.
 */
package com.calravel.pma.element.feeds.app.di

object FeedsComponent {
    @JvmStatic
    lateinit var deps: FeedsDependencies
        private set

    fun init(dependencies: FeedsDependencies) {
        deps = dependencies
    }
}
