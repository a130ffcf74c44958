/*
 * Loads a show screen's data from the PBS media manager API, filters it and turns it into ViewInfo
 * lists that it hands to the screen callbacks. loadShow requests the show, its recent full
 * lengths, its seasons and its specials in parallel. The seasons result then starts either the
 * Recent galleries or the show extras. Show-level work runs under mRequests, and gallery work for
 * a selected season runs under mSeasonRequests, so picking another season cancels only the older
 * gallery loads. Each gallery result carries a NextImpl built from the response's next URL, and
 * loadMore fetches that URL raw and transforms it by the recorded response class.
 */
package com.calravel.pma.feature.pbs.mm.presenters

import com.calravel.commons.lang.LangUtils
import com.calravel.pma.common.pbsmmapi.api.PbsMmApi
import com.calravel.pma.common.pbsmmapi.data.remote.Api
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Availability
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Image
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Link
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Response
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Responses
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Scope
import com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs.Asset
import com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs.Episode
import com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs.Season
import com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs.Show
import com.calravel.pma.element.pbsmm.api.PbsMm
import com.calravel.pma.element.pbsmm.logic.ViewInfo
import com.calravel.pma.element.pbsmm.logic.formatDuration
import com.calravel.pma.element.pbsmm.logic.getAvailability
import com.calravel.pma.element.pbsmm.logic.isPassport
import com.calravel.pma.element.pbsmm.logic.setupInfo
import com.calravel.pma.feature.pbs.passport.PbsPassportManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.lang.reflect.Type
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Created through Factory with the screen callbacks. When pbsPassportManager is null,
 * passport-only assets are filtered out of every list.
 */
class ShowInteractor @AssistedInject constructor(
    @Assisted private val mCallbacks: ShowScreen.Interactor.Callbacks,
    internal val mPbsMm: PbsMmApi,
    private val pbsPassportManager: PbsPassportManager?,
    private val pbsMm: PbsMm
) : ShowScreen.Interactor {

    @AssistedFactory
    interface Factory {
        fun create(callbacks: ShowScreen.Interactor.Callbacks): ShowInteractor
    }

    /**
     * A synthetic season with id "recent" and title "Recent". The one instance is put at the head
     * of each non-empty seasons list.
     */
    private val RECENT_SEASON = createRecentSeason()
    /**
     * Runs on the Main dispatcher, so all callbacks arrive on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Parent job for show-level work, getVideo, loadMore and show extras. It is replaced on each
     * loadShow, which cancels everything launched under the old one.
     */
    private var mRequests: CompletableJob = Job()
    /**
     * Parent job for the episode and extra galleries. It is replaced by loadRecent and loadSeason,
     * so a slower earlier selection cannot overwrite a newer one.
     */
    private var mSeasonRequests: CompletableJob = Job()

    /**
     * Only successes are ever stored. Entries are never cleared, so a show's recent list is
     * fetched once per interactor.
     */
    private val recentFullLengthsCache = mutableMapOf<String, Result<PartialResponse>>()

    override fun loadShow(showId: String) {
        mRequests.cancel()
        mRequests = Job()
        scope.launch(mRequests) {
            // Each request is wrapped in runCatching, so one failing request does not cancel its
            // siblings or the parent job.
            val showRequest = async { runCatching { mPbsMm.getShow(showId) } }
            val recentFullLengthsRequest = async { runCatching { requestRecentFullLengths(showId) } }
            val seasonsRequest = async { runCatching { mPbsMm.getShowSeasons(showId) } }
            // Specials are delivered as soon as they arrive and are not awaited.
            launch {
                callback(ShowScreen.Gallery.SPECIALS).invoke(
                    runCatching { transformEpisodes(mPbsMm.getShowSpecials(showId, PAGE_SIZE)) }
                )
            }

            var image: String? = null
            // The show is awaited before the recent list so that image is set before the header
            // fallback needs it.
            showRequest.await()
                .onSuccess { result ->
                    onShowRequestResult(result)
                    image = searchImage(
                        images = result.data!!.attributes.images!!,
                        profile = "show-mezzanine16x9"
                    )
                }.onFailure { throwable ->
                    mCallbacks.onShowError(throwable)
                }
            // Falls back to a header with the show image when there is no recent full length
            val headerInfo = recentFullLengthsRequest.await()
                .getOrNull()?.data?.firstOrNull() ?: ViewInfo().apply {
                this@apply.image = image
            }
            // The header is the first recent full length when there is one. Its request also fills
            // the cache that loadRecent reuses.
            mCallbacks.onHeaderInfo(headerInfo)

            // Seasons are awaited last, so onSeasonsResult always follows onHeaderInfo.
            seasonsRequest.await()
                .onSuccess { result -> onSeasonsLoaded(result, showId) }
                .onFailure { throwable -> mCallbacks.onSeasonsError(throwable) }
        }
    }

    /**
     * Fills both galleries for the synthetic Recent season. The episodes come from the cache when
     * loadShow already fetched them.
     */
    override fun loadRecent(showId: String) {
        mSeasonRequests.cancel()
        mSeasonRequests = Job()
        scope.launch(mSeasonRequests) {
            launch {
                callback(ShowScreen.Gallery.EPISODES).invoke(
                    runCatching { requestRecentFullLengths(showId) }
                )
            }
            launch {
                callback(ShowScreen.Gallery.EXTRAS).invoke(
                    runCatching { requestRecentExtra(showId) }
                )
            }
        }
    }

    /**
     * Loads one page of episodes and one page of assets for a real season id, each into its own
     * gallery.
     */
    override fun loadSeason(seasonId: String) {
        mSeasonRequests.cancel()
        mSeasonRequests = Job()
        scope.launch(mSeasonRequests) {
            launch {
                callback(ShowScreen.Gallery.EPISODES).invoke(
                    runCatching { transformEpisodes(mPbsMm.getSeasonEpisodes(seasonId, PAGE_SIZE)) }
                )
            }
            launch {
                callback(ShowScreen.Gallery.EXTRAS).invoke(
                    runCatching { transformAssets(mPbsMm.getSeasonAssets(seasonId, PAGE_SIZE)) }
                )
            }
        }
    }

    /**
     * Retrieves data by URL, automatically determines appropriate
     * transformation depending on passed 'type' field
     */
    override fun loadMore(next: ShowScreen.Interactor.Next?) {
        // Only NextImpl values made by this class are followed. Null or other Next types are
        // ignored.
        if (next is NextImpl) {
            loadGenericData(next.buildCommand())
        }
    }

    override fun getVideo(assetId: String) {
        // Runs under mRequests, so a later loadShow cancels a pending video load. Cancellation is
        // rethrown so it is not reported as a video error.
        scope.launch(mRequests) {
            try {
                val info = pbsMm.loadAsset(assetId)
                mCallbacks.onGetVideoResult(info)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                mCallbacks.onGetVideoError(e)
            }
        }
    }

    /**
     * Retrieves data by URL, automatically determines appropriate
     * transformation depending on passed 'type' field
     */
    private fun <R, T> loadGenericData(apiCommand: ApiCommand<R, T>) {
        scope.launch(mRequests) {
            try {
                @Suppress("UNCHECKED_CAST")
                val requestResult = mPbsMm.doRawRequest(
                    apiCommand.url,
                    apiCommand.type as Class<R>
                )
                val transformed = apiCommand.transformer.invoke(requestResult)
                apiCommand.onSuccess(transformed)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                apiCommand.onError(e)
            }
        }
    }

    /**
     * Load show extras
     */
    private fun loadShowExtra(showId: String) {
        // Used only when the show has no seasons. It passes no page size and delivers to the
        // SHOW_EXTRAS gallery.
        scope.launch(mRequests) {
            val result = runCatching { transformAssets(mPbsMm.getShowAssets(showId)) }

            callback(ShowScreen.Gallery.SHOW_EXTRAS).invoke(result)
        }
    }


    /**
     * Retrieves recent full lengths by show and caches it.
     */
    internal suspend fun requestRecentFullLengths(showId: String): PartialResponse {

        // For example, the first call for show "x" fetches and stores the list, and the second
        // call returns the stored value without a request. A failed entry would be dropped and
        // fetched again.
        recentFullLengthsCache[showId]?.let {
            if (it.isSuccess) return it.getOrThrow()
            recentFullLengthsCache.remove(showId)
        }
        return transformAssets(mPbsMm.getRecentFullLengthEpisodes(showId, PAGE_SIZE))
            .also { recent -> recentFullLengthsCache.put(showId, Result.success(recent)) }
    }

    /**
     * Retrieves recent extras by show.
     */
    internal suspend fun requestRecentExtra(showId: String): PartialResponse {
        return transformAssets(mPbsMm.getRecentExtra(showId, PAGE_SIZE))
    }


    /**
     * client is the gallery key echoed back to the screen. The returned function reports success
     * with a NextImpl when a next page exists, or reports an error.
     */
    internal fun callback(client: Any): (Result<PartialResponse>) -> Unit {
        return fun(result: Result<PartialResponse>) {
            result.onSuccess { resp ->
                mCallbacks.onGenericResult(client, resp.data, NextImpl.from(client, resp))
            }
            result.onFailure { error ->
                // A cancelled gallery request is not a gallery error.
                if (error is CancellationException) throw error
                mCallbacks.onGenericError(client, error)
            }
        }
    }

    /**
     * The kids flag is true when any audience scope equals "kids". Links with an unknown profile
     * are removed before they are passed on.
     */
    private fun onShowRequestResult(show: Responses.Show) {
        val info = ViewInfo()
        info.title = show.data!!.attributes.title
        info.description = show.data!!.attributes.description_long
        info.image = searchImage(
            images = show.data!!.attributes.images!!,
            profile = "show-mezzanine16x9"
        )
        val links = processLinks(show)
        mCallbacks.onShowResult(
            info, links, containsKidsScope(show.data!!.attributes.audience!!)
        )
    }

    /**
     * With no seasons, show extras load and no Recent entry is added. Otherwise [S1, S2] becomes
     * [Recent, S1, S2], and index 0 selects Recent, whose galleries loadRecent starts.
     */
    private fun onSeasonsLoaded(seasons: Responses.Seasons, showId: String) {
        if (seasons.data!!.isEmpty()) {
            loadShowExtra(showId)
        } else {
            seasons.data!!.add(0, RECENT_SEASON)
            loadRecent(showId)
        }

        mCallbacks.onSeasonsResult(transformSeasons(seasons), 0)
    }

    /**
     * Keeps only episodes that have a full-length asset that is available and allowed. A special
     * gets the subtitle "Special", and an episode with ordinal 3 gets "Ep3", extended with " | "
     * and the formatted duration when the duration is above 0.
     */
    internal fun transformEpisodes(response: Responses.Episodes): PartialResponse {
        val data = response.data

        val size = data!!.size
        val values = ArrayList<ViewInfo>(size)
        for (e in data) {
            if (processEnclosingAssets(e)) {
                val info = ViewInfo()
                info.parentId = e.id
                info.title = e.attributes.title
                var subtitle = if (Api.DataType.special === e.type) "Special" else "Ep" + e.attributes.ordinal

                // Index 0 is the single asset left by processEnclosingAssets.
                val asset = e.attributes.assets!![0]
                val duration = asset.attributes.duration
                if (duration > 0) {
                    subtitle = "$subtitle | ${formatDuration(duration)}"
                }
                info.subtitle = subtitle

                setupInfo(info, asset)
                values.add(info)
            }
        }
        // The Episodes class is recorded so that a later loadMore uses transformEpisodes for the
        // next page.
        return PartialResponse(Responses.Episodes::class.java, values, response.next())
    }

    /**
     * Mutates the episode, replacing its asset list with just the first full-length asset that
     * isValidToShow accepts. Returns false when there is none, and the episode is then dropped.
     */
    private fun processEnclosingAssets(e: Response.Value<Episode>): Boolean {
        if (LangUtils.isEmpty(e.attributes.assets)) {
            return false
        }
        for (a in e.attributes.assets!!) {
            if ((a.attributes.object_type === Api.AssetType.full_length) && isValidToShow(a.attributes)) {
                e.attributes.assets = Response.Array()
                e.attributes.assets!!.add(a)
                return true
            }
        }
        return false
    }


    /**
     * Keeps each asset that isValidToShow accepts, in the response's order, and records the Assets
     * class for paging.
     */
    internal fun transformAssets(assets: Responses.Assets): PartialResponse {
        val data = assets.data

        val size = data!!.size
        val values = ArrayList<ViewInfo>(size)
        for (a in data) {
            if (isValidToShow(a.attributes)) {
                val info = ViewInfo()
                setupInfo(info, a)
                values.add(info)
            }
        }

        return PartialResponse(Responses.Assets::class.java, values, assets.next())
    }

    private fun isValidToShow(attrs: Asset): Boolean {
        return isAvailable(attrs) && isPassportOk(attrs)
    }

    private fun isAvailable(attrs: Asset): Boolean {
        return (Availability.UNAVAILABLE != getAvailability(attrs))
    }

    private fun isPassportOk(attrs: Asset): Boolean {
        // Passport assets pass only when a passport manager was injected. Non-passport assets
        // always pass.
        return (pbsPassportManager != null) || !isPassport(attrs)
    }

    /**
     * Removes entries from the response's own links list in place and returns that same list.
     */
    private fun processLinks(show: Responses.Show): MutableList<Link> {
        val links = show.data!!.attributes.links!!
        val i = links.iterator()
        while (i.hasNext()) {
            if (i.next().profile() == Link.Profile.unknown) {
                i.remove()
            }
        }
        return links
    }

    private fun transformSeasons(seasons: Responses.Seasons): List<ViewInfo> {
        val values = ArrayList<ViewInfo>(seasons.data!!.size)
        for (s in seasons.data!!) {
            val value = ViewInfo()
            value.id = s.id
            // An empty title falls back to "Season " plus the ordinal, so ordinal 2 gives "Season
            // 2". Recent keeps its "Recent" title.
            value.title = if ((LangUtils.isNotEmpty(s.attributes.title))) s.attributes.title else "Season " + s.attributes.ordinal
            values.add(value)
        }
        return values
    }

    /**
     * Returns the URL of the first image with a matching profile, or null when none matches.
     */
    private fun searchImage(images: Iterable<Image>, profile: String): String? {
        return images.firstOrNull { profile == it.profile }?.image
    }

    private fun containsKidsScope(audience: List<Scope>): Boolean {
        return audience.any { "kids" == it.scope }
    }

    private fun createRecentSeason(): Response.Value<Season> {
        val value = Response.Value("recent", Api.DataType.season, Season())
        value.attributes.title = "Recent"
        return value
    }

    /**
     * Describes one raw paged request: the URL, the response class to parse into, the transformer
     * and the result handlers.
     */
    private class ApiCommand<R, T>(
        val url: String,
        val type: Type,
        val transformer: (R) -> T,
        val onSuccess: (T) -> Unit,
        val onError: (Throwable) -> Unit
    ) {
        val onCallback: (T?, Throwable?) -> Unit = { result, throwable ->
            when {
                result != null -> onSuccess(result)
                throwable != null -> onError(throwable)
                else -> error("result and error are both null")
            }
        }
    }

    /**
     * The success handler builds the next NextImpl with the same client, so paging continues until
     * a response has no next URL.
     */
    private fun NextImpl.buildCommand(): ApiCommand<Any, PartialResponse> {
        return ApiCommand(
            url = url,
            type = type,
            transformer = getTransformerByType(type),
            onSuccess = { r -> mCallbacks.onGenericResult(client, r.data, from(r)) },
            onError = { e -> mCallbacks.onGenericError(client, e) },
        )
    }

    /**
     * Only the two response classes that PartialResponse records are supported. Any other type
     * throws here in buildCommand, before a request is made.
     */
    private fun getTransformerByType(type: Type): (Any) -> PartialResponse {
        when {
            type === Responses.Assets::class.java -> {
                return { rp -> transformAssets(rp as Responses.Assets) }
            }
            type === Responses.Episodes::class.java -> {
                return { rp -> transformEpisodes(rp as Responses.Episodes) }
            }
            else -> throw IllegalArgumentException("Only assets and episodes accepted, but '$type' found")
        }
    }

    companion object {
        private const val TAG = "ShowInteractor"
        /**
         * Page size used by the paged requests.
         */
        const val PAGE_SIZE = 25
    }

    private class NextImpl(
        val client: Any,
        val type: Type,
        val url: String,
    ) : ShowScreen.Interactor.Next {
        companion object {
            /**
             * Returns null when the response has no next URL, which marks the last page for the
             * screen.
             */
            fun from(client: Any, resp: PartialResponse): NextImpl? {
                return when (resp.next) {
                    null -> null
                    else -> NextImpl(client, resp.type, resp.next)
                }
            }
        }

        fun from(resp: PartialResponse): NextImpl? {
            return from(client, resp)
        }
    }

    /**
     * One transformed page: the source response class, the filtered items, and the next page URL
     * or null.
     */
    internal class PartialResponse(
        val type: Type,
        val data: List<ViewInfo>,
        val next: String?
    )
}
