package com.calravel.pma.feature.favorites.entity

/**
 * A station's favorite programs, in the listener's order, and where the Live screen shows them.
 */
interface FavoriteManger {
    /**
     * True when the station shows a favorites section; it stays on the Live screen, so a change to
     * the favorites shows when the section binds again.
     */
    val isEnabled: Boolean

    /**
     * Index of the favorites section among the station's live sections.
     */
    val layoutPosition: Int

    val favorites: List<FavoriteItem>

    /**
     * Replaces the whole list.
     */
    fun store(items: List<FavoriteItem>)

    companion object {
        @JvmField
        val hacks = Hacks()
    }

    /**
     * Lets the Live screen know the favorites changed while it was not shown.
     */
    class Hacks {
        @Volatile
        private var changed = false

        fun onFavoritesChanged() {
            changed = true
        }

        /**
         * True once after a change.
         */
        fun shouldUpdateUiOnLiveFragment(): Boolean = changed.also { changed = false }
    }
}
