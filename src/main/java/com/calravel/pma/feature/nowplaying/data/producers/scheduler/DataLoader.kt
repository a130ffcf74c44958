/*
 * Loads a station's now-playing data as text and turns it into a time-sorted, de-duplicated list
 * of song events. For daily formats, load() first asks a key-value database cache; on a miss, or
 * for other formats, it fetches over HTTP and saves what it fetched to that cache. The text then
 * goes through the parser built once per loader by createParser. That parser composes three parts:
 * a format-specific song-info parser, an adapter from raw text to that parser's input, and a time
 * parser that gives each event its interval. Failures while building or running the parser reach
 * subscribers as errors of the returned Single.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler

import com.annimon.stream.Stream
import com.google.common.net.HttpHeaders
import com.google.common.net.MediaType
import com.calravel.App
import com.calravel.commons.connection.http.Httpx
import com.calravel.commons.xml.Dom
import com.calravel.pma.common.android.content.Assets
import com.calravel.pma.common.rbm.entity.NpDataFormat
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.element.liveschedulemapper.data.ListJsonMapper
import com.calravel.pma.element.liveschedulemapper.data.ListXmlMapper
import com.calravel.pma.element.liveschedulemapper.data.MetadataMap
import com.calravel.pma.element.liveschedulemapper.data.MetadataMapParser
import com.calravel.pma.element.liveschedulemapper.data.SnapshotJsonMapper
import com.calravel.pma.element.liveschedulemapper.data.SnapshotXmlMapper
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.data.events.SongEvent
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.TimeParser
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.npr.NprComposerDataParser
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.TimeParsers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.threeten.bp.Duration

class DataLoader(
    private val station: Station,
    private val cacheLifespan: Duration
) {
    private val sourceUrl: String = station.displayLiveStreamUrl
    private val format: NpDataFormat? = station.displayLiveStreamFormat
    /**
     * Built eagerly but wrapped in runCatching, so an unsupported format or missing mapping does
     * not throw from the constructor; the stored failure is returned by every parse call and shown
     * by toString.
     */
    private val parser: Result<(inputData: String) -> Result<Stream<SongEvent>>> = runCatching {
        createParser(station)
    }

    fun load(): Single<List<SongEvent>> {
        // A null format throws here, synchronously, before any Single exists, rather than as an
        // error of the returned Single.
        val format: NpDataFormat = this.format!!
        // Only when format.isDaily is true is a cache used; otherwise every load goes to the
        // network.
        val cache: DbCache? = if (format.isDaily) {
            val dao = App.ctx()!!.cacheDb().keyValueDao()
            DbCache(sourceUrl, cacheLifespan, dao)
        } else {
            null
        }
        // concat subscribes to its sources in order and firstOrError keeps the first value, so the
        // network is used only when the cache Maybe completes empty. If both complete empty, the
        // Single fails with NoSuchElementException. The defer calls postpone the cache lookup and
        // the request until subscription on the io scheduler, and doOnSuccess saves only network
        // data, never a cache hit.
        return Maybe.concat(
            Maybe.defer { cache?.load() ?: Maybe.empty() },
            Maybe.defer(::loadFromNetwork).doOnSuccess { data ->
                cache?.save(data)
            }
        )
            .firstOrError()
            .map { inputData -> parse(inputData) }
            .flatMap { result ->
                result.fold(
                    onSuccess = { Single.just(it.toList()) },
                    onFailure = { Single.error(it) }
                )
            }
            .map(SongEventProcessor::sortByTime)
            .map(SongEventProcessor::removeDuplicates)
            .subscribeOn(Schedulers.io())
    }

    /**
     * When parser construction failed, the parser field prints as a failed Result carrying its
     * exception.
     */
    override fun toString(): String = "DataLoader{" +
            "station.id=${station.id}" +
            ", sourceUrl='$sourceUrl'" +
            ", format='$format'" +
            ", parser=${parser}" +
            "}"


    /**
     * A failed construction result passes through unchanged; otherwise the parser's own Result is
     * returned.
     */
    private fun parse(inputData: String): Result<Stream<SongEvent>> {
        return parser.flatMap { parser ->
            parser(inputData)
        }
    }

    private fun loadFromNetwork(): Maybe<String> {
        // Runs inside Maybe.defer, so this IllegalStateException becomes an error of the stream;
        // it also smart-casts format for the lines below.
        check(format != null) { "Station's displayLiveStreamFormat is not set " }

        // Formats that are neither XML nor JSON get an empty header map.
        val headers: Map<String, String> = buildMap {
            if (format.isXml) {
                put(HttpHeaders.ACCEPT, MediaType.XML_UTF_8.toString())
            } else if (format.isJson) {
                put(HttpHeaders.ACCEPT, MediaType.JSON_UTF_8.toString())
            }
        }

        // The callable runs only on subscription, and any exception thrown by the request or body
        // read becomes an error of the Maybe.
        return Maybe.fromCallable {
            if (TEST) {
                Assets.readTextFromAsset(App.ctx()!!, testData)
            } else {
                val response = Httpx
                    .request(sourceUrl)
                    .headers(headers)
                    .execute()
                response.body.string()
            }
        }
    }

    companion object {
        private const val TAG = "NowPlaying.DataLoader"

        /**
         * When true, the bundled asset at testData is read instead of making a request.
         */
        private val TEST = false

        /**
         * Selects the parser matching the station's live stream format.
         */
        internal fun createParser(
            station: Station
        ): kotlin.Function1<String, kotlin.Result<Stream<SongEvent>>> {
            val format: NpDataFormat = requireNotNull(station.displayLiveStreamFormat) {
                "station's displayLiveStreamFormat is not set"
            }
            // Stations without an offset use 0 for the daily time parsers.
            val timeOffset: Int = station.timeZoneOffset ?: 0

            return when (format) {
                // The text is handed to the parser unchanged; all three snapshot formats use a
                // 15-second durationFromNow time parser, while daily formats use iso8601 with the
                // station offset.
                NpDataFormat.NPR_COMPOSER_DATA -> compose(
                    ::NprComposerDataParser, { it }, TimeParsers.durationFromNow(Duration.ofSeconds(15))
                )

                NpDataFormat.MAPPING_SNAPSHOT_XML -> compose(
                    mapper(::SnapshotXmlMapper, station.requireDisplayLiveStreamMapping()),
                    { inputData -> Dom.parseDoc(inputData).documentElement },
                    TimeParsers.durationFromNow(Duration.ofSeconds(15))
                )
                // A top-level array yields only its first object; an empty array makes
                // getJSONObject(0) throw, which compose's runCatching turns into a failed Result.
                // A scalar value fails the same way.
                NpDataFormat.MAPPING_SNAPSHOT_JSON -> compose(
                    mapper(::SnapshotJsonMapper, station.requireDisplayLiveStreamMapping()), { inputData ->
                    when (val parsedObject = JSONTokener(inputData).nextValue()) {
                        is JSONArray -> parsedObject.getJSONObject(0)
                        is JSONObject -> parsedObject
                        else -> error("Json is not an array or an object")
                    }
                }, TimeParsers.durationFromNow(Duration.ofSeconds(15))
                )

                NpDataFormat.MAPPING_DAILY_XML -> compose(
                    mapper(::ListXmlMapper, station.requireDisplayLiveStreamMapping()),
                    Dom::parseDoc,
                    TimeParsers.iso8601(timeOffset)
                )
                NpDataFormat.MAPPING_DAILY_JSON -> compose(
                    mapper(::ListJsonMapper, station.requireDisplayLiveStreamMapping()),

                    { inputData -> ListJsonMapper.parseObjectOrArray(inputData).getOrThrow() },
                    TimeParsers.iso8601(timeOffset)
                )

                else -> error("Unsupported format: $format")
            }
        }

        /**
         * Called while createParser runs, so a missing mapping fails parser construction, not each
         * parse.
         */
        private fun Station.requireDisplayLiveStreamMapping(): String {
            return requireNotNull(displayLiveStreamMapping) {
                "station's displayLiveStreamMapping is not set"
            }
        }


        private fun <T : Any> mapper(
            constructor: (mapper: MetadataMap) -> ((T) -> Stream<SongInfo>),
            mapping: String
        ): () -> ((T) -> Stream<SongInfo>) {
            // The mapping is parsed lazily, each time a parser is requested
            return { constructor(MetadataMapParser.parse(mapping)) }
        }

        private fun <R, T> compose(
            parserSupplier: () -> ((T) -> Stream<SongInfo>),
            inputDataAdapter: (R) -> T,
            timeParser: TimeParser
        ): (R) -> Result<Stream<SongEvent>> {
            // Every call asks parserSupplier for a new parser, so the mapping is parsed again each
            // time. Supplier, adapter and parsing errors all become a failed Result. The map over
            // the Stream is lazy, so interval errors surface only when load calls toList, where
            // RxJava reports them as an error.
            return { inputData: R ->
                runCatching {
                    val songInfoParser = parserSupplier()
                    val metadata: Stream<SongInfo> = songInfoParser(
                        inputDataAdapter(inputData)
                    )
                    val converter = converterToEventWith(timeParser)
                    metadata.map(converter)
                }
            }
        }

        /**
         * Each SongInfo becomes one SongEvent holding that info plus the interval parsed from its
         * playDate, startTime and endTime.
         */
        private fun converterToEventWith(timeParser: TimeParser): (SongInfo) -> SongEvent {
            return { songInfo ->
                SongEvent.Builder().value(songInfo)
                    .interval(
                        timeParser.parseTimeInterval(
                            songInfo.playDate,
                            songInfo.startTime,
                            songInfo.endTime
                        )
                    ).build()
            }
        }
    }

    /**
     * Chains two Results, since Kotlin's Result has no flatMap; a failure is passed on untouched
     * and transform is not called.
     */
    private fun <T, R> Result<T>.flatMap(transform: (value: T) -> Result<R>): Result<R> =
        fold(
            onSuccess = { transform(it) },
            onFailure = { Result.failure(it) },
        )

    /**
     * Asset path read only when TEST is true.
     */
    private val testData: String get() = "test/WCPE_Playlist.json"

}
