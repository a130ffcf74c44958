/*
 * Implements the app's Model on top of the in-memory station group held by StationService, plus
 * settings, authorization checks and feed loading. Station screens call getLiveStationLayouts for
 * layouts. Those layouts are filtered by authenticate mode, narrowed to the device configuration,
 * cleared of underwriting layouts with nothing to show, sorted and given a favorites entry.
 * loadSegments then fetches a layout's feed through either the schedule API or LiveFeeds, caches
 * each full Segment in mSegmentManager and returns lightweight SegmentShortInfo items. getSegment
 * maps such an item back to its cached Segment, so it depends on the cache filled by the latest
 * load, which is cleared at the start of every load.
 */
package com.calravel.model.impl

import android.content.Context
import android.util.Log
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.lang.LangUtils
import com.calravel.commons.lang.MathUtils
import com.calravel.commons.serialization.SerDes
import com.calravel.component.UnderwritingManagerHelper
import com.calravel.configuration.SettingsProvider
import com.calravel.model.ChildSecurity
import com.calravel.model.Model
import com.calravel.model.StationLayouts
import com.calravel.model.entity.StationGroup
import com.calravel.pma.StationService
import com.calravel.pma.common.http.api.HttpClient
import com.calravel.pma.common.kotlin.isNeitherNullNorEmpty
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.data.getMainDisplayFeatures
import com.calravel.pma.common.rbm.data.extra.ExtrasService
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.DisplayMethod
import com.calravel.pma.common.rbm.entity.DisplayStyle
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.element.feeds.LiveFeeds
import com.calravel.pma.element.feeds.NewsFeedHandler
import com.calravel.pma.feature.allegsw.membership.view.AllegswLoginIntegration
import com.calravel.pma.feature.authpaidmembershippro.logic.GetAuthorizedUserUseCase
import com.calravel.pma.feature.favorites.data.FavoriteManagerImpl
import com.calravel.pma.feature.favorites.entity.FavoriteManger
import com.calravel.pma.feature.floridachannelschedule.interactor.FloridaChannelScheduleApi
import com.calravel.pma.feature.main.enitity.SegmentFeed
import com.calravel.pma.feature.main.gateway.SegmentFeedProvider
import com.calravel.pma.feature.pbs.passport.PbsPassportManager
import com.calravel.pma.feature.registration.entity.RegistrationModel
import com.calravel.pma.feature.triton.data.TritonImpl
import com.calravel.pma.feature.triton.entity.Configuration
import com.calravel.pma.feature.triton.entity.Triton
import com.calravel.pra.app.cache.CacheRecordDao
import com.calravel.rbm.RbmApi
import com.calravel.rbm.api.RbmWebApi
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Credentials

/**
 * Built by injection with the application context; cacheDao is only handed to the SegmentManager
 * and is not kept as a field.
 */
class ModelImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val stationService: StationService,
    override val rbmWebApi: RbmWebApi,
    override val rbmApi: RbmApi,
    override val registration: RegistrationModel,
    cacheDao: CacheRecordDao,
    private val pbsPassportManager: PbsPassportManager,
    private val settingsProvider: SettingsProvider,
    private val getAuthorizedUserUseCase: GetAuthorizedUserUseCase,
    private val httpClient: HttpClient
) : Model {

    /**
     * Memo for primaryStation; stays null until a lookup finds the station.
     */
    private var mPrimaryStation: Station? = null

    /**
     * Holds the full Segment objects of the feed loaded most recently, so getSegment can return
     * them by a SegmentShortInfo's internalId.
     */
    private val mSegmentManager: SegmentManager = SegmentManager(cacheDao)

    private val stationLayoutSample: StationLayout by lazy {
        SerDes.XML.get()
            .deserialize(
                """
<station-layout>
<!-- Paste your XML content here -->
</station-layout>
""".trimIndent(),
                StationLayout::class.java,
            )
    }

    /**
     * Created eagerly from the application context when the model is constructed.
     */
    override val childSecurity: ChildSecurity = ChildSecurity(context)

    /**
     * Resolved once during construction; null whenever the addLiveStreamUniqueId flag is off, see
     * resolveTritonConfiguration.
     */
    override val triton = resolveTritonConfiguration(context)

    /**
     * Read from memory on each access, so it reflects whatever group StationService holds at that
     * moment.
     */
    override val stations: List<Station>
        get() = stationService.stationGroupFromMem.stations

    /**
     * Both the getter and the setter use the SettingsProvider singleton rather than the injected
     * settingsProvider; the getter returns null when the stored id matches no station in the
     * group.
     */
    override var liveSelectedStation: Station?
        get() = getStation(SettingsProvider.getInstance().selectedStationId)
        set(station) {
            // Null is rejected with IllegalArgumentException before the setting is touched, so
            // this setter never clears the stored id.
            requireNotNull(station) { "Can't set null station. WIP to make val non-nul." }
            SettingsProvider.getInstance().selectedStationId = station.id
        }

    /**
     * Index of the selected id within the in-memory group; the result for an unknown id is
     * whatever StationGroup.getIndexById returns for it.
     */
    override val liveSelectedStationIndex: Int
        get() = stationService.stationGroupFromMem.getIndexById(
            SettingsProvider.getInstance().selectedStationId
        )

    /**
     * Looks up the station with the id from StationService.stationGroupId and memoizes it.
     * orElseThrow throws NoSuchElementException when no id is present, and a missing station
     * raises IllegalStateException. A failed lookup leaves the memo null, so the next call tries
     * again.
     */
    override val primaryStation: Station
        get() = mPrimaryStation ?: getStation(StationService.stationGroupId(context)
            .orElseThrow()).also {
            mPrimaryStation = it
        } ?: error("Can't find primary station")

    override fun getStation(id: Int): Station? {
        return stationGroup.getById(id)
    }

    override val stationGroup: StationGroup
        get() = stationService.stationGroupFromMem

    /**
     * Created on the first direct-feed load. Each schedule entry becomes a Segment: the source
     * name goes into authors, link into url, the entry url into videoUrl, and start and end times
     * are copied unchanged.
     */
    private val floridaChannelScheduleApi by lazy {
        FloridaChannelScheduleApi(httpClient) { entry ->
            Segment().apply {
                authors.add(entry.sourceName)

                title = entry.title
                shortDescription = entry.shortDescription
                segmentDescription = entry.longDescription

                url = entry.link
                videoUrl = entry.url

                startDate = entry.startTime
                endDate = entry.endTime
            }
        }
    }

    /**
     * The order of steps matters. Authorization filtering and configuration selection run before
     * sorting, and the favorites placeholder is inserted after sorting, so its configured position
     * indexes the final sorted list. For example, with 5 sorted layouts and a favorites position
     * of 9, clamping puts it at index 5, the end.
     */
    override fun getLiveStationLayouts(station: Station): List<StationLayout> {
        val layouts = filterAuthorized(station.stationLayouts)
        var ls = StationLayouts.selectForConfiguration(layouts, context)
        ls = removeEmptyUnderwritings(station, ls)
        ls = ls.sorted()
        ls = insertFavorites(station, ls)
        ls = hookDebugTransformation(ls)
        return ls
    }

    private fun idIs(id: Int): (StationLayout) -> Boolean = { it.id == id }

    /**
     * Returns true as soon as any station reports authenticated live content; an empty station
     * list gives false.
     */
    override fun hasAuthenticatedContent(): Boolean {
        for (s in stations) {
            if (s.hasAuthenticatedLiveContent()) {
                return true
            }
        }
        return false
    }

    private fun removeEmptyUnderwritings(
        station: Station,
        ls: List<StationLayout>
    ): List<StationLayout> {
        // Non-underwriting layouts always pass; an underwriting layout stays only when
        // hasActiveUnderwriting finds something to show for it.
        val filtered = ls.filter { layout ->
            layout.layoutType != "Underwriting" || hasActiveUnderwriting(
                station,
                layout
            )
        }
        return filtered
    }

    private fun hasActiveUnderwriting(station: Station, stationLayout: StationLayout): Boolean {
        val underwritingId = stationLayout.underwritingId
        // An id of null or 0 means the layout shows the station's banner underwriting in general;
        // any other id must match an active underwriting, looked up by its string form.
        return if (underwritingId == null || underwritingId == 0) UnderwritingManagerHelper.hasBannerUnderwriting(station)
        else UnderwritingManagerHelper.getActiveUnderwritingById(
            station,
            underwritingId.toString()
        ) != null
    }

    /**
     * Layout-based load; url is null here, so resolveFeedUrl takes the URL from the layout.
     */
    override fun loadSegments(parentStation: Station?, stationLayout: StationLayout) =
        loadSegmentsImpl(parentStation, stationLayout, url = null)

    /**
     * URL-only load with no layout, so layout-driven options such as selection, display features
     * and the auth header do not apply.
     */
    override fun loadSegments(url: String) =
        loadSegmentsImpl(parentStation = null, stationLayout = null, url = url)

    /**
     * Never throws: any exception while resolving the URL or loading the feed is printed, and an
     * empty feed is returned instead.
     */
    private fun loadSegmentsImpl(parentStation: Station?, stationLayout: StationLayout?, url: String?): SegmentFeed {
        val displayAuthenticatedContent = context.resources.getBoolean(R.bool.displayAuthenticatedContent)
        val displayAuthenticatedContentAccount = context.getString(R.string.displayAuthenticatedContentAccount)
        val displayAuthenticatedContentPassword = context.getString(R.string.displayAuthenticatedContentPassword)
        // Built-in basic credentials are usable only when the resource flag is on and both the
        // account and password strings are non-empty.
        val hasAuthenticatedContent = (displayAuthenticatedContent
                && LangUtils.isNotEmpty(displayAuthenticatedContentPassword)
                && LangUtils.isNotEmpty(displayAuthenticatedContentAccount))

        val authenticateMode = stationLayout != null && stationLayout.authenticateMode === StationLayout.AuthenticateMode.displayAuthenticated
        val userAuthorized = isUserAuthorized
        // The header is attached only for a displayAuthenticated layout while the user is not
        // authorized; authorized users and layouts in other modes get no header.
        val authorizeHeader: String? = if (authenticateMode && !userAuthorized && hasAuthenticatedContent) {
            Credentials.basic(displayAuthenticatedContentAccount, displayAuthenticatedContentPassword)
        } else {
            null
        }
        try {
            val feedUrl = resolveFeedUrl(stationLayout, url)
            val segment2info = Segment2Info(context, stationLayout)
            val selection = stationLayout?.selection
            val selectionQuantity = stationLayout?.selectionQuantity ?: 0
            // Clearing happens before loading, so segments from the previous feed can no longer be
            // found by getSegment once a new load starts, even if this load then fails.
            mSegmentManager.clearCache()
            var segments = ArrayList<SegmentShortInfo>(20)
            var feedHandler: NewsFeedHandler? = null
            val direct = stationLayout?.directFeedType == StationLayout.DirectFeedType.floridaChannelSchedule
            if (direct) {
                // runBlocking holds the calling thread until the suspending load finishes, so this
                // path is synchronous for the caller, just like the LiveFeeds path.
                runBlocking {
                    floridaChannelScheduleApi.load(feedUrl).forEach { segment ->
                        if (parentStation != null) {
                            // Parent info is set before caching, so the cached Segment that
                            // getSegment later returns already carries it.
                            ExtrasService.setupParentInfo(parentStation, segment)
                        }
                        mSegmentManager.addToCache(feedUrl, segment)
                        segments.add(segment2info(segment))
                    }
                }
            } else {
                Log.d(TAG, "loadSegmentsImpl: stationLayout = \"${stationLayout?.headerTitle}\" directFeedType = ${stationLayout?.directFeedType}")
                // fetchNews calls the callback once per parsed segment; the final flag is true
                // only for the youTubeAPI direct feed type.
                feedHandler = LiveFeeds.fetchNews(
                    URL(feedUrl),
                    selection,
                    selectionQuantity,
                    null,
                    authorizeHeader,
                    { segment ->
                        if (parentStation != null) {
                            ExtrasService.setupParentInfo(parentStation, segment)
                        }
                        mSegmentManager.addToCache(feedUrl, segment)
                        segments.add(segment2info(segment))
                    },
                    stationLayout?.directFeedType == StationLayout.DirectFeedType.youTubeAPI,
                )
            }

            // When the layout defines a selection, selected items move to the front; sortWith is
            // stable, so the feed order is otherwise kept.
            if (selection.isNeitherNullNorEmpty()) {
                sortBySelected(segments)
            }

            // The feed handler's display features are used only when there is no layout, that is,
            // for URL-only loads; on the direct path feedHandler stays null, so they are empty.
            val directFeedDisplayFeatures = feedHandler?.feedDisplayFeatures ?: setOf()
            val displayFeatures = stationLayout
                ?.let { layout -> layout.getMainDisplayFeatures() }
                ?: directFeedDisplayFeatures
            var formatter: SimpleDateFormat? = null
            // The date-and-time format wins when both features are present; its ha pattern renders
            // an hour such as 3PM, which the replacements below turn into 3pm.
            if (displayFeatures.contains(DisplayFeature.NewsRiverAddDateTime)) {
                formatter = SimpleDateFormat("MMM d, yyyy 'at' ha", Locale.US)
            } else if (displayFeatures.contains(DisplayFeature.NewsRiverAddDate)) {
                formatter = SimpleDateFormat("MMM d, yyyy", Locale.US)
            }
            if (formatter != null) {
                // Builds a new list, because items are replaced through copy; inside apply,
                // segments still refers to the old list until the assignment completes. Items
                // without an airDate are added unchanged.
                segments = ArrayList<SegmentShortInfo>(segments.size).apply {
                    segments.forEach { segment ->
                        var finalSegment = segment
                        segment.airDate?.let {
                            val dateText = formatter.format(it)
                                .replace("AM", "am")
                                .replace("PM", "pm")

                            finalSegment = SegmentShortInfo.copy(finalSegment, dateText = dateText)
                        }
                        add(finalSegment)
                    }
                }
            }

            // Filter criteria come only from a LiveFeeds handler; direct loads pass an empty list.
            val filterCriteria = feedHandler?.feedFilterCriteria ?: listOf()
            return SegmentFeedProvider.create(
                segments,
                filterCriteria,
                directFeedDisplayFeatures
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return SegmentFeedProvider.emptyFeed()
    }

    /**
     * Resolution order: a layout with a direct feed type uses its non-empty directFeedUrl and
     * otherwise falls back to feedUrl with a warning; a layout without one uses feedUrl; with no
     * layout the external URL is used. A missing URL throws IllegalArgumentException, which
     * loadSegmentsImpl turns into an empty feed.
     */
    private fun resolveFeedUrl(stationLayout: StationLayout?, externalUrl: String?): String {
        var feedUrl: String
        if (stationLayout != null) {
            if (stationLayout.directFeedType != null) {
                feedUrl = stationLayout.directFeedUrl?.takeIf { it.isNotEmpty() } ?: run {
                    Log.w(TAG, "Direct feed URL is null or empty while station layout specifies direct-feed-type")
                    stationLayout.feedUrl ?: throw IllegalArgumentException("Station layout's feed URL used as fallback is null")
                }
            } else {
                feedUrl = stationLayout.feedUrl ?: throw IllegalArgumentException("Station layout's feed URL is null")
            }
        } else if (externalUrl != null) {
            feedUrl = externalUrl
        } else {
            throw IllegalArgumentException("Default URL can't be null if station layout is null")
        }
        return feedUrl
    }

    /**
     * Function object that turns a full Segment into a list item; it is created once per load, so
     * the layout-dependent choices are computed only once.
     */
    private class Segment2Info(private val context: Context, private val stationLayout: StationLayout?) : (Segment) -> SegmentShortInfo {

        /**
         * Short descriptions are kept for URL-only loads, news-river layouts and display styles
         * sized for news rivers; every other layout gets null in that slot.
         */
        private val useShortDescription = stationLayout == null ||
                    stationLayout.isNewsRiver ||
                    stationLayout.displayStyle.getDisplayStyle().size.isForNewsRiver()

        override fun invoke(segment: Segment): SegmentShortInfo {
            var url = segment.imageUrl
            if (stationLayout != null) {
                // Only layout-based loads rewrite the thumbnail URL; URL-only loads keep the
                // segment's own imageUrl.
                url = StationLayouts.resolveThumbnailUrl(context, stationLayout, url)
            }

            return SegmentShortInfo(
                segment.internalId,
                segment.title,
                url,
                segment.hasAudio(),
                segment.hasVideo(),
                segment.categories ?: setOf(),
                segment.category,
                segment.isSelected,
                if (useShortDescription) segment.shortDescription else null,
                segment.startDate,
                segment.endDate,
                segment.airDate
            )
        }
    }

    override fun getSegment(info: SegmentShortInfo): Segment {
        // An internalId of 0 marks items not backed by the segment cache, so a stub Segment is
        // built with its url taken from the item's summary field. Non-zero ids are looked up in
        // mSegmentManager, which holds only the latest load.
        return if (info.internalId == 0L) {
            Segment()
                .apply {
                    imageUrl = info.imageUrl
                    title = ""
                    // Entries without an internal id open their summary URL in the browser
                    displayMethod = DisplayMethod.InBrowserLink
                    url = info.summary
                }
        } else {
            mSegmentManager.getSegmentByInternalId(info.internalId)
        }
    }

    override fun getFavoriteManger(station: Station): FavoriteManger {
        // A new FavoriteManagerImpl scoped to the station id is created on every call.
        return FavoriteManagerImpl(station.id)
    }

    override fun getUnderwriting(station: Station, stationLayout: StationLayout?): Underwriting? {
        // Uses the same id rule as hasActiveUnderwriting: no layout or an id of 0 picks the
        // station's next banner underwriting, otherwise the active one with that id; either branch
        // may return null.
        val id = stationLayout?.underwritingId ?: 0
        val nextBannerUnderwriting = if (id == 0) {
            UnderwritingManagerHelper.getNextBannerUnderwriting(station)
        } else {
            UnderwritingManagerHelper.getActiveUnderwritingById(station, id.toString())
        }
        return nextBannerUnderwriting
    }

    /**
     * Counts as authorized when both the stored login and the stored password are non-empty; no
     * server check happens here.
     */
    override val isRbmUserAuthorized: Boolean
        get() = settingsProvider.userLogin.isNotEmpty() && settingsProvider.userPassword.isNotEmpty()

    /**
     * Sources are checked in order and the first true one ends the check, so
     * getAuthorizedUserUseCase runs only when every earlier check is false.
     */
    override val isUserAuthorized: Boolean
        get() = isRbmUserAuthorized
                || AllegswLoginIntegration.isAuthorized(context)
                || pbsPassportManager.isUserAuthorized
                || getAuthorizedUserUseCase() != null

    /**
     * Returns a copy with room for one more element; when favorites are disabled, the copy holds
     * the same layouts in the same order.
     */
    private fun insertFavorites(station: Station, layouts: List<StationLayout>): List<StationLayout> {
        val count = layouts.size
        val all: MutableList<StationLayout> = ArrayList(count + 1)
        all.addAll(layouts)
        val favoriteManger = getFavoriteManger(station)
        if (favoriteManger.isEnabled) {
            // Clamping keeps the insert index within 0..count, so a negative position puts
            // favorites first and an oversized one puts it last.
            val pos = MathUtils.clamp(favoriteManger.layoutPosition, 0, count)
            val title = context.getString(R.string.favorites_holder_title)
            all.add(pos, createStationLayoutFavorites(title))
        }
        return all
    }

    /**
     * Runs on a copy, so the station's own layout list is left unmodified.
     */
    private fun filterAuthorized(stationLayouts: List<StationLayout>): List<StationLayout> {
        val isAuthorized = isUserAuthorized
        val displayAuthenticatedContent = Ctx.resBool(R.bool.displayAuthenticatedContent)
        val filtered: MutableList<StationLayout> = ArrayList(stationLayouts)
        val iterator = filtered.iterator()
        while (iterator.hasNext()) {
            val layout = iterator.next()
            val displayAuthenticated = layout.authenticateMode == StationLayout.AuthenticateMode.displayAuthenticated
            val displayUnAuthenticated = layout.authenticateMode == StationLayout.AuthenticateMode.displayUnAuthenticated
            // && binds tighter than ||, so two separate cases remove a layout. A
            // displayAuthenticated layout goes when the user is unauthorized and the
            // displayAuthenticatedContent flag is off. A displayUnAuthenticated layout goes once
            // the user is authorized. Layouts in any other mode are kept.
            if (displayAuthenticated && !isAuthorized && !displayAuthenticatedContent || displayUnAuthenticated && isAuthorized) {
                iterator.remove()
            }
        }
        return filtered
    }

    private fun resolveTritonConfiguration(app: Context): Triton? {
        val res = app.resources

        val cfg = Configuration()
        cfg.addLiveStreamUniqueId = res.getBoolean(R.bool.triton_addLiveStreamUniqueId)
        cfg.displayFullScreenCompanion = res.getBoolean(R.bool.triton_displayFullScreenCompanion)
        cfg.bannerFormats = res.getString(R.string.triton_bannerFormats)

        // A TritonImpl is created only when addLiveStreamUniqueId is true; the other two settings
        // are read in every case but are used only then.
        if (cfg.addLiveStreamUniqueId) return TritonImpl(app, cfg)
        return null
    }

    private fun hookDebugTransformation(stationLayouts: List<StationLayout>): List<StationLayout> {
        return stationLayouts
    }

    companion object {
        private const val TAG = "AppModelImpl"

        private const val APPROX_STATION_NUMBER = 10

        /**
         * Builds the placeholder that insertFavorites adds: layoutType Favorite, a med4x3 display
         * style and the given header title, with every other field left at the StationLayout
         * defaults.
         */
        internal fun createStationLayoutFavorites(title: String): StationLayout {
            val stationLayoutFav = StationLayout()
            stationLayoutFav.layoutType = "Favorite"
            stationLayoutFav.displayStyle = DisplayStyle("med4x3")
            stationLayoutFav.headerTitle = title
            return stationLayoutFav
        }

        internal fun sortBySelected(segments: MutableList<SegmentShortInfo>) {
            // Lists of zero or one element are left as they are; otherwise items with isSelected
            // true move ahead of the rest.
            if (segments.size > 1) {
                segments.sortWith(compareByDescending { it.isSelected })
            }
        }
    }
}
