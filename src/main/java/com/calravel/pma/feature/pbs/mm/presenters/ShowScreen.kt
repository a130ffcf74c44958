/*
 * Defines the show screen as three cooperating roles. View only draws, Presenter receives user
 * actions, and Interactor loads data and reports back through Callbacks. Every kind of load has a
 * result and error callback pair. Paged loads share one generic pair, tagged with a client value
 * and an opaque Next cursor, so a single pair of callbacks serves every gallery.
 */
package com.calravel.pma.feature.pbs.mm.presenters

import com.calravel.pma.common.pbsmmapi.data.remote.dto.Link
import com.calravel.pma.element.pbsmm.logic.ViewInfo

interface ShowScreen {
    /**
     * ShowPresenter resets EPISODES and EXTRAS on every season or recent load. It resets
     * SHOW_EXTRAS and SPECIALS only when a new show is loaded.
     */
    enum class Gallery {
        EPISODES,
        EXTRAS,
        SHOW_EXTRAS,
        SPECIALS
    }

    interface View {
        fun setTitle(cs: String)

        fun setDescription(cs: CharSequence)

        fun setHeader(info: ViewInfo)

        fun setLinks(links: List<Link>, showName: String)

        fun setSeasons(seasons: List<ViewInfo>, seasonIndex: Int)

        /**
         * Called with the full item list when a gallery is first filled or reset. Later pages use
         * refreshGallery instead, which passes no list.
         */
        fun connectGallery(gallery: Gallery, infos: List<ViewInfo>, hasMore: Boolean)

        fun refreshGallery(gallery: Gallery, hasMore: Boolean)

        fun gotoVideo(info: ViewInfo)

        fun enableChildSecurity(enable: Boolean)
    }

    interface Presenter {
        fun loadShow(showId: String)

        fun loadRecent(showId: String)

        fun selectSeason(seasonId: String)

        fun selectAsset(assetId: String)

        fun loadMore(gallery: Gallery)
    }

    interface Interactor {
        fun loadShow(showId: String)

        fun loadRecent(showId: String)

        fun loadSeason(seasonId: String)

        fun loadMore(next: Next?)

        fun getVideo(assetId: String)

        /**
         * A marker with no members. Callers only store it and hand it back to loadMore.
         */
        interface Next

        interface Callbacks {
            fun onShowResult(info: ViewInfo, links: List<Link>, forKids: Boolean)

            fun onShowError(cause: Throwable?)

            fun onSeasonsResult(viewInfos: List<ViewInfo>, seasonIndex: Int)

            fun onSeasonsError(cause: Throwable?)

            /**
             * The client value is echoed back so the receiver can route the page to its gallery. A
             * null next means there are no more pages.
             */
            fun onGenericResult(client: Any?, vis: List<ViewInfo>, next: Next?)

            fun onGenericError(client: Any?, cause: Throwable?)

            fun onGetVideoResult(info: ViewInfo?)

            fun onGetVideoError(cause: Throwable?)

            fun onHeaderInfo(viewInfo: ViewInfo)
        }
    }
}
