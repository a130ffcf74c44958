/*
 * Keeps an ordered in-memory list of stations that stays valid for one day, and reloads it from
 * the web API as the configured station group plus any extra custom station ids. getStationGroup
 * returns the cached list while it is fresh and non-empty; otherwise it runs updateStations, which
 * makes blocking network calls and rewrites the allStationIds and groupStationIds settings. Each
 * network load also stores the timestamp and the list, and publishes the new group through
 * stationGroupUpdates. The add, move and delete methods edit the same settings id lists, and
 * moveStation and deleteStations also edit the in-memory list.
 */
package com.calravel.pma

import android.content.Context
import android.util.Log
import com.annimon.stream.Exceptional
import com.annimon.stream.Objects
import com.annimon.stream.Optional
import com.annimon.stream.OptionalInt
import com.annimon.stream.Stream
import com.google.common.collect.Collections2
import com.calravel.App
import com.calravel.R
import com.calravel.commons.collect.CollectionUtils
import com.calravel.commons.lang.LangUtils
import com.calravel.configuration.SettingsProvider
import com.calravel.model.entity.StationGroup
import com.calravel.pma.common.rbm.data.extra.ExtrasService
import com.calravel.pma.common.rbm.entity.Codec
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbmclient.logic.StationOrderResolver
import com.calravel.rbm.api.RbmWebApi
import com.calravel.refactoring.persistence.mem.MemoryStorage
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.threeten.bp.Duration
import org.threeten.bp.temporal.ChronoUnit
import retrofit2.HttpException
import retrofit2.Response
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max

class StationService(
    private val context: Context,
    private val rbmWebApi: RbmWebApi,
    private val settings: SettingsProvider
) {
    /**
     * Ordered list of the current stations; moveStation indexes into this order.
     */
    private val stationsInMem = MemoryStorage<Station>()
    /**
     * Epoch millis of the last successful network load; 0 makes the cache count as expired.
     */
    private val stationUpdateTimestamp = AtomicLong(0)
    /**
     * Replays the latest network-loaded group to new subscribers; cache hits do not emit here.
     */
    val stationGroupUpdates: BehaviorSubject<StationGroup> = BehaviorSubject.create()

    fun getStationGroup(): Single<StationGroup> {
        val stations = stationsInMem.asList
        // An empty list forces a network load even before the timeout has passed.
        val cache: Maybe<StationGroup> = if (!isExpired && stations.isNotEmpty()) {
            Maybe.just(StationGroup(stations, settings.groupStationIds))
        } else {
            Maybe.empty()
        }

        // Taken when getStationGroup is called, not when the load finishes, so expiry counts from
        // the start of the request.
        val requestTime = System.currentTimeMillis()
        // Deferred so that updateStations, with its blocking calls and settings writes, runs only
        // when the cache Maybe turns out to be empty.
        val actual = Single
            .defer(::updateStations)
            .doOnSuccess { stationUpdateTimestamp.set(requestTime) }
            .doOnSuccess { stationsInMem.setAsList(it.stations) }
            .doOnSuccess { stationGroupUpdates.onNext(it) }
            .toMaybe()

        // concat subscribes to the network Maybe only after the cache completes empty, and
        // firstElement keeps whichever value comes first.
        return Maybe.concat(cache, actual)
            .doOnError(Throwable::printStackTrace)
            .firstElement()
            .toSingle()
    }

    /**
     * Example: loaded 2 hours ago gives 24h − 2h = 79,200,000 ms; after a day, or with a timestamp
     * of 0, the result is clamped to 0.
     */
    fun getTimeToExpiration(): Long {
        val duration = System.currentTimeMillis() - stationUpdateTimestamp.get()
        return max(0L, EXPIRATION_TIMEOUT.toMillis() - duration)
    }

    private val isExpired: Boolean
        get() = getTimeToExpiration() <= 0

    /**
     * Builds a group from memory alone, even if it is expired or empty.
     */
    val stationGroupFromMem get() =
        StationGroup(stationsInMem.asList, settings.groupStationIds)

    /**
     * Blocking lookup that checks memory first and asks the network only on a miss; a fetched
     * station is added to memory, and API errors surface as exceptions.
     */
    fun getStation(stationId: Int): Station {

        val cache = getStationFromMemMaybe(stationId)
        val network = rbmWebApi
            .getStation(stationId, MEDIA_TYPES_DEFAULT)
            .flatMapMaybe(::processStationResponse)
            .doOnSuccess(ExtrasService::setupParentInfo)
            .doOnSuccess { stationsInMem.insert(it) }

        return Maybe.concat(cache, network)
            .doOnError(Throwable::printStackTrace)
            .blockingFirst()
    }

    fun getStationFromMemOrNull(stationId: Int): Station? =
        getStationFromMemOptional(stationId)
            .orElse(null)

    /**
     * fromCallable delays the lookup until subscription.
     */
    private fun getStationFromMemMaybe(stationId: Int): Maybe<Station> =
        Maybe.fromCallable { getStationFromMemOptional(stationId) }
            .filter { it.isPresent }
            .map { it.get() }

    /**
     * Returns the first station with a matching id, so duplicate ids resolve to the earliest
     * entry.
     */
    private fun getStationFromMemOptional(stationId: Int): Optional<Station> =
        stationsInMem
            .stream()
            .filter { it.id == stationId }
            .findFirst()

    /**
     * Zeroing the timestamp and emptying the list guarantees the next getStationGroup goes to the
     * network; the call blocks.
     */
    fun refreshStations(): StationGroup {
        cleanStationInMem()
        return getStationGroup().blockingGet()
    }

    private fun cleanStationInMem() {
        stationUpdateTimestamp.set(0)
        stationsInMem.delete { true }
    }

    /**
     * Appends the id to the persisted list only; the station reaches memory on the next load, as a
     * custom id because it is not in the group.
     */
    fun addUserStation(station: Station) {
        val allStationIds = App.settings.allStationIds
        if (station.id in allStationIds) {
            return
        }

        allStationIds += station.id
        settings.allStationIds = allStationIds
    }

    /**
     * Example: [A, B, C] with from 0 and to 2 becomes [B, C, A]; an index out of range throws.
     */
    fun moveStation(from: Int, to: Int) {
        val list = ArrayList(stationsInMem.asList)
        val station = list[from]
        list.removeAt(from)
        list.add(to, station)
        stationsInMem.setAsList(list)
        // The transformed view is copied into an ArrayList before it is persisted, and the saved
        // ids take the new order.
        val stationIds = Collections2
            .transform(list) { it.id }
            .let { ArrayList(it) }
        settings.allStationIds = stationIds
    }

    /**
     * Removes the ids from memory and from allStationIds; groupStationIds is left unchanged.
     */
    fun deleteStations(ids: Collection<Int>) {
        stationsInMem.update { it.filterNot { station -> station.id in ids } }

        val allStationIds = settings.allStationIds
        allStationIds.removeAll(ids)
        settings.allStationIds = allStationIds
    }

    /**
     * A missing group id fails the Single; an exception from loadStationGroup is thrown inside
     * defer and so also reaches the subscriber as an error.
     */
    private fun updateStations(): Single<StationGroup> {
        val groupId = stationGroupId(context)

        if (groupId.isEmpty) {
            return Single.error(LangUtils.error("No station id"))
        }

        val stationGroup = loadStationGroup(groupId.asInt)

        val calc = StationUpdateCalc(
            allIds = settings.allStationIds,
            groupIds = settings.groupStationIds,
            newestGroupIds = ids(stationGroup)
        )

        // Custom stations that fail or come back as ignorable errors are left out.
        val customeStations = loadStationsByIds(calc.newCustomIds)

        // Settings are written only after both loads return, so a failed group load leaves them
        // untouched.
        settings.allStationIds = calc.newAllIds
        settings.groupStationIds = calc.newGroupIds

        // Group stations come first, followed by the custom ones.
        val allStations = ArrayList(stationGroup).apply {
            addAll(customeStations)
        }

        ExtrasService.setupParentInfo(allStations)

        return Single.just(
            StationGroup(
                allStations,
                settings.groupStationIds
            )
        )
    }

    /**
     * Blocks on the request, sorts the result by group order, and logs any failure before
     * rethrowing it.
     */
    private fun loadStationGroup(stationId: Int): List<Station> {
        return try {
            rbmWebApi.getStationGroup(stationId, getMediaTypes())
                .blockingGet()
                .let {
                    val resolver = StationOrderResolver(stationId)
                    sortStationByGroupOrder(resolver, it)
                }
        } catch (e: Exception) {
            Log.e(TAG, "loadStationGroup error", e)
            throw e
        }
    }

    /**
     * Authorized users also get the authenticated codecs; a context that is not App always gets
     * the default set.
     */
    private fun getMediaTypes(): Array<Codec> = if (
        context is App &&
        context.model().isUserAuthorized
    ) {
        MEDIA_TYPES_AUTHORIZED
    } else {
        MEDIA_TYPES_DEFAULT
    }


    /**
     * Fetches stations one at a time in id order; any exception is swallowed by Exceptional, and
     * only present values are kept.
     */
    private fun loadStationsByIds(ids: List<Int>): List<Station> =
        Stream
            .of(ids)
            .filter(Objects::nonNull)
            .map { stationId ->
                Exceptional.of {
                    rbmWebApi
                        .getStation(stationId, getMediaTypes())
                        .flatMapMaybe { processStationResponse(it) }
                        .blockingGet()
                }.ifException { }
            }
            .filter { it.isPresent }
            .map { it.get() }
            .toList()


    /**
     * customIds are the ids in allIds that are not in groupIds; newCustomIds are the ids in the
     * merged newAllIds that are not in the newest group, and these are fetched individually.
     */
    class StationUpdateCalc(
        allIds: List<Int>,
        groupIds: List<Int>,
        newestGroupIds: List<Int>
    ) {
        val allIds = allIds
        val groupIds = groupIds
        val customIds: List<Int> = CollectionUtils.sub(allIds, groupIds)

        val newGroupIds = newestGroupIds
        val newAllIds: List<Int> = CollectionUtils.merge(
            allIds,
            newestGroupIds,
            groupIds
        )
        val newCustomIds: List<Int> = CollectionUtils.sub(newAllIds, newestGroupIds)
    }

    companion object {
        /**
         * The cache lifetime: one day.
         */
        @JvmField
        val EXPIRATION_TIMEOUT: Duration = Duration.of(1, ChronoUnit.DAYS)
        const val TAG = "StationService"

        @JvmField
        val MEDIA_TYPES_DEFAULT =
            arrayOf(Codec.MP3, Codec.AAC, Codec.WAV, Codec.HLS_MP3, Codec.HLS_AAC)

        val MEDIA_TYPES_AUTHORIZED =
            arrayOf(
                Codec.MP3, Codec.AAC, Codec.WAV, Codec.AUTHENTICATED_MP3, Codec.AUTHENTICATED_AAC,
                Codec.HLS_MP3, Codec.HLS_AAC
            )

        @JvmStatic
        val stationGroupId: OptionalInt
            @Deprecated(
                "Uses static app context",
                ReplaceWith("stationGroupId(App.ctx()!!)", "com.calravel.pma.StationService.Companion.stationGroupId", "com.calravel.App")
            )
            get() = stationGroupId(App.ctx()!!)

        /**
         * Empty when neither the resource nor the settings supply a non-zero id.
         */
        fun stationGroupId(context: Context): OptionalInt =
            // Order matters! start with Context overrides
            OptionalInt.ofNullable(context.defaultStationGroupId)

        /**
         * A null station is never playable; authenticated live content needs an authorized user,
         * and at least one stream is required.
         */
        @JvmStatic
        fun isStationPlayable(station: Station?): Boolean {
            if (station == null) {
                return false
            }

            val allowedByAuth = App.ctx()!!.model().isUserAuthorized || !station.isAuthenticatedLiveContent
            val isStreamPresent = station.streams.isNotEmpty();
            return allowedByAuth && isStreamPresent
        }

        @JvmStatic
        fun sortStationByHierarchy(stations: Collection<Station>): List<Station> =
            StationGroup(stations).stationsOrdered


        /**
         * A successful response yields its body, and a null body errors through !!; ignorable
         * errors complete empty, and any other failure errors with HttpException.
         */
        internal fun processStationResponse(response: Response<Station>): Maybe<Station> =
            when {
                response.isSuccessful -> Maybe.fromCallable { response.body()!! }
                isIgnorableError(response) -> Maybe.empty()
                else -> Maybe.error { HttpException(response) }
            }

        //TODO: can mutate response body
        internal fun isIgnorableError(response: Response<Station>): Boolean {
            // Precondition: throws IllegalArgumentException when called with a successful
            // response.
            require(!response.isSuccessful) { "response should be unsuccessful" }
            val code = response.code()
            return when {
                code == 404 -> true
                // A 404 is always ignorable; a 400 is ignorable only if its error body text
                // contains the RecordNotFound marker.
                code == 400 && response.errorBody()?.string()?.contains("ActiveRecord::RecordNotFound") == true -> true
                else -> false
            }
        }

        internal fun ids(stations: List<Station>): List<Int> =
            stations.map { it.id }


        /**
         * sortedWith is stable, so stations with an equal resolved order keep their input order.
         */
        internal fun sortStationByGroupOrder(
            resolver: StationOrderResolver,
            stations: Collection<Station>
        ): List<Station> =
            stations
                .sortedWith(Comparator { station1, station2 ->
                    val o1 = station1.getStationGroupOrderResolved(resolver)
                    val o2 = station2.getStationGroupOrderResolved(resolver)
                    compareValues(o1, o2)
                })


        /**
         * The resource value wins over the saved setting; 0 in either place means unset, and if
         * both are 0 the result is null.
         */
        val Context.defaultStationGroupId: Int?
            get() =
                resources.getInteger(R.integer.stationId)
                    .takeIf { it != 0 }
                    ?: SettingsProvider
                        .getInstance()
                        .getStationId()
                        .takeIf { it != 0 }
    }

}
