/*
 * Turns user actions into interactor requests and turns interactor callbacks into view updates for
 * a show screen. For each gallery it keeps the items received so far and the paging cursor for the
 * next page, so a later loadMore continues where the last result stopped. loadShow resets the
 * whole screen, while loadRecent and selectSeason reset only the EPISODES and EXTRAS galleries.
 * Every error callback goes through showError, which shows a toast or only logs.
 */
package com.calravel.pma.feature.pbs.mm.presenters

import android.util.Log
import com.calravel.App
import com.calravel.commons.lang.LangUtils
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Link
import com.calravel.pma.element.pbsmm.logic.ViewInfo
import java.util.EnumMap
import javax.inject.Inject

class ShowPresenter @Inject constructor(
    private val mView: ShowScreen.View,
    showInteractorFactory: ShowInteractor.Factory
) : ShowScreen.Presenter, ShowScreen.Interactor.Callbacks {
    private val mInteractor: ShowScreen.Interactor

    /**
     * Per-gallery state, keyed by enum. Entries are created lazily by getGalleryData and are never
     * removed, only emptied.
     */
    private val mGalleries: MutableMap<ShowScreen.Gallery, GalleryData>

    internal class GalleryData {
        var next: ShowScreen.Interactor.Next? = null
        // The first non-empty result hands this same list to connectGallery. Later pages are
        // appended to it in place and the view is only told to refresh.
        val vis: MutableList<com.calravel.pma.element.pbsmm.logic.ViewInfo> = ArrayList(25)
    }

    init {
        mInteractor = showInteractorFactory.create(
            this
        )
        mGalleries = EnumMap(
            ShowScreen.Gallery::class.java
        )
    }

    /**
     * The screen is cleared before the request so nothing from a previously shown show remains
     * while the new data arrives.
     */
    override fun loadShow(showId: String) {
        cleanScreen()
        mInteractor.loadShow(showId)
    }

    override fun loadRecent(showId: String) {
        clearSeasonsGalleries()
        mInteractor.loadRecent(showId)
    }

    override fun selectSeason(seasonId: String) {
        clearSeasonsGalleries()
        mInteractor.loadSeason(seasonId)
    }

    override fun selectAsset(assetId: String) {
        mInteractor.getVideo(assetId)
    }

    /**
     * The cursor is null if the gallery has had no result yet or the last page came back without
     * one. It is passed on unchanged.
     */
    override fun loadMore(gallery: ShowScreen.Gallery) {
        mInteractor.loadMore(nextOf(gallery))
    }

    override fun onShowResult(
        info: ViewInfo,
        links: List<Link>,
        forKids: Boolean
    ) {
        mView.setTitle(info.title.orEmpty())
        mView.setDescription(info.description.orEmpty())
        mView.setLinks(links, info.title.orEmpty())
        mView.enableChildSecurity(forKids)
    }

    override fun onShowError(cause: Throwable?) {
        showError(cause)
    }

    override fun onSeasonsResult(
        viewInfos: List<ViewInfo>,
        seasonIndex: Int
    ) {
        mView.setSeasons(viewInfos, seasonIndex)
    }

    override fun onSeasonsError(cause: Throwable?) {
        showError(cause)
    }

    override fun onGenericResult(
        client: Any?,
        vis: List<ViewInfo>,
        next: ShowScreen.Interactor.Next?
    ) {
        // The client tag tells which gallery the page belongs to. Results with any other tag,
        // including null, are dropped.
        if (client !is ShowScreen.Gallery) return
        val hasMore = next != null
        val gallery = client
        val list = visOf(gallery)
        // Emptiness is checked before appending. For example, a first page of 25 items finds the
        // list empty and connects the gallery; a second page of 25 makes 50 items and only
        // triggers refreshGallery.
        val empty = list.isEmpty()
        list.addAll(vis)
        if (empty) {
            mView.connectGallery(gallery, list, hasMore)
        } else {
            mView.refreshGallery(gallery, hasMore)
        }
        // A null cursor means no further page, which matches the hasMore = false just sent to the
        // view.
        getGalleryData(gallery).next = next
    }

    override fun onGenericError(client: Any?, cause: Throwable?) {
        showError(cause)
    }

    /**
     * A missing video gives a toast and stops here, so gotoVideo only ever receives a non-null
     * info.
     */
    override fun onGetVideoResult(info: ViewInfo?) {
        if (info == null) {
            App.toast("No proper video was found")
        }
        if (info == null) {
            return
        }

        mView.gotoVideo(info)
    }

    override fun onGetVideoError(cause: Throwable?) {
        showError(cause)
    }

    override fun onHeaderInfo(viewInfo: ViewInfo) {
        mView.setHeader(viewInfo)
    }

    private fun nextOf(gallery: ShowScreen.Gallery): ShowScreen.Interactor.Next? {
        return getGalleryData(gallery).next
    }

    private fun visOf(gallery: ShowScreen.Gallery): MutableList<ViewInfo> {
        return getGalleryData(gallery).vis
    }

    private fun getGalleryData(gallery: ShowScreen.Gallery): GalleryData {
        var o = mGalleries[gallery]
        if (o == null) {
            o = GalleryData()
            mGalleries.put(gallery, o)
        }
        return o
    }

    /**
     * Stored item lists and cursors are emptied, but the view receives fresh empty lists. The next
     * result for each gallery then finds its stored list empty and reconnects the view with it.
     */
    private fun cleanScreen() {
        mView.setTitle("")
        mView.setDescription("")
        mView.setHeader(ViewInfo())
        mView.setLinks(ArrayList(), "")
        mView.setSeasons(ArrayList(), 0)

        for (data in mGalleries.values) {
            data.vis.clear()
            data.next = null
        }
        mView.connectGallery(ShowScreen.Gallery.SHOW_EXTRAS, ArrayList(), false)
        mView.connectGallery(ShowScreen.Gallery.SPECIALS, ArrayList(), false)

        clearSeasonsGalleries()
    }

    /**
     * Only the item lists are emptied here; the stored cursors stay until the next result replaces
     * them.
     */
    private fun clearSeasonsGalleries() {
        visOf(ShowScreen.Gallery.EPISODES).clear()
        visOf(ShowScreen.Gallery.EXTRAS).clear()
        mView.connectGallery(ShowScreen.Gallery.EPISODES, ArrayList(), false)
        mView.connectGallery(ShowScreen.Gallery.EXTRAS, ArrayList(), false)
    }

    companion object {
        private const val TAG: String = "ShowPresenter"

        internal fun showError(throwable: Throwable?) {
            // If there is no throwable or its message fails LangUtils.isNotEmpty, the error is
            // logged rather than shown.
            if (throwable == null || !LangUtils.isNotEmpty(throwable.message)) {
                Log.i(TAG, "showError with no proper info")
                return
            }
            val str = throwable.message
            App.toast(str!!)
        }
    }
}
