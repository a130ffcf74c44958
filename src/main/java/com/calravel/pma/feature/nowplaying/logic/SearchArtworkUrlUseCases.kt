package com.calravel.pma.feature.nowplaying.logic

import android.util.Log
import com.annimon.stream.Optional
import com.annimon.stream.Stream
import com.google.common.base.CharMatcher
import com.google.common.base.Joiner
import com.google.common.net.UrlEscapers
import com.calravel.App
import com.calravel.commons.connection.http.Httpx
import com.calravel.commons.lang.LangUtils
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.data.getPlaylistThumbnailElementOverlayOptional
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService
import com.calravel.pra.app.cache.CacheRecord
import com.calravel.pra.app.cache.CacheRecordDao
import dagger.hilt.EntryPoints
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

///
/// Use cases for recovering album art for the now playing song from various sources:
///
///   - the station's playlist thumbnail overlay, which may be forced over every other source
///   - the logo of the program currently on the schedule
///   - an iTunes search built from the song's metadata, cached in memory and on disk
///   - falling back to the channel configs default album art
///

private const val TAG = "SearchArtworkUrl"

/**
 * When the memory cache reaches this many entries it is cleared whole, not evicted one at a time.
 */
private const val CACHE_SIZE = 10
/**
 * An empty Optional value means the key was resolved with no artwork and ends the search; a
 * missing key means not yet looked up.
 */
private val CACHE_MEM: MutableMap<CacheKey, Optional<String>> =
    Collections.synchronizedMap(LinkedHashMap<CacheKey, Optional<String>>(CACHE_SIZE))

fun searchImageForProgram(songInfo: SongInfo, station: Station?): SongInfo {
    // An existing thumbnail is kept untouched; with no station there is nothing to look up.
    if (songInfo.thumbnailUrl.isNotBlank() || station == null) return songInfo

    var overlay = getPlaylistThumbnailElementOverlayOptional(station)
    songInfo.thumbnailUrl = when {
        overlay == null -> lookForImageInProgramSchedule(station).takeIf { it.isNullOrBlank().not() }
        else -> {
            // A forced overlay wins outright; if its value is blank the schedule is not consulted.
            if (overlay.forceOverride) {
                overlay.value.takeIf { it.isNullOrBlank().not() }
            } else {
                // An unforced overlay is only a fallback behind the program logo.
                lookForImageInProgramSchedule(station).takeIf { it.isNullOrBlank().not() }
                    ?: overlay.value.takeIf { it.isNullOrBlank().not() }
            }
        }
    } ?: lookForChannelConfigDefaultAlbumArtUrl(station)

    return songInfo
}

/**
 * Same precedence as searchImageForProgram, but reads the schedule through the background loader
 * and returns a URL instead of changing a SongInfo.
 */
fun lookForProgramImageQuickly(station: Station?): String? {
    if (station == null) return null

    var overlay = getPlaylistThumbnailElementOverlayOptional(station)

    val programImage: String? = when {
        overlay == null -> {
            // there is No defined programImage, going to use the schedule if available
            lookForImageInProgramScheduleInBg(station).takeIf { it.isNullOrBlank().not() }
        }

        else -> {
            // there may or may not be an override.  See if it should be used
            if (overlay.forceOverride) {
                overlay.value.takeIf { it.isNullOrBlank().not() }
            } else {
                // use the schedule if it is available
                lookForImageInProgramScheduleInBg(station).takeIf { it.isNullOrBlank().not() }
                    ?: overlay.value.takeIf { it.isNullOrBlank().not() }
            }
        }
    }

    // A blank channel default becomes null here, while searchImageForProgram assigns it as is.
    return programImage ?: lookForChannelConfigDefaultAlbumArtUrl(station).takeIf { it.isNullOrBlank().not() }
}

/**
 * @param songInfo - the song for which to search album art
 * @param station - the station along with any programs on that station
 *
 * If the providedSongInfo's thumbnail is not blank, immediately return it with any necessary
 * transforms applied.
 *
 * It will then lookup the artwork by querying itunes if there is no available album art, and then
 * returns the result
 */
fun searchForImage(songInfo: SongInfo, station: Station?): SongInfo {
    // A provided thumbnail skips every lookup; only the arkivmusic rewrite is applied.
    if (songInfo.thumbnailUrl.isNotBlank())
        return fixArkivUrl(songInfo)

    if (station == null)
        return songInfo

    // Check to see if there is a playlist thumbnail overlay available
    val overlay = getPlaylistThumbnailElementOverlayOptional(station)

    // Precedence: forced overlay, then the iTunes search, then the program logo, then the unforced
    // overlay, then the channel default.
    songInfo.thumbnailUrl = when {
        // there is no overlay, so lets search
        overlay == null -> (searchArtworkUrl(songInfo).orElse(null) ?: lookForImageInProgramSchedule(station))
            ?.takeIf { it.isNullOrBlank().not() }
        else -> {
            // there is an overlay, so do we want to force the override or not?
            if (overlay.forceOverride) {
                // A forced overlay skips the iTunes request entirely; if its value is blank the
                // channel default is used.
                overlay.value.takeIf {
                    it.isNullOrBlank().not()
                }
            } else {
                (searchArtworkUrl(songInfo).orElse(null) ?: lookForImageInProgramSchedule(station))
                    ?.takeIf { it.isNullOrBlank().not() }
                    ?: overlay.value.takeIf { it.isNullOrBlank().not() }
            }

        }

    } ?: lookForChannelConfigDefaultAlbumArtUrl(station)

    return songInfo

}

internal fun lookForChannelConfigDefaultAlbumArtUrl(
    station: Station,
): String =
    EntryPoints.get(App.ctx(), DependenciesForSongAlbumArtRecovery::class.java)
        .channelConfigProvider
        .getChannelConfig(station.id)
        .default_album_art_url


private fun lookForImageInProgramSchedule(station: Station): String? {
    val currentProgram: Program? = NowPlayingService.loadCurrentProgram(station)
    return currentProgram?.programLogo
}

private fun lookForImageInProgramScheduleInBg(station: Station): String? {
    val currentProgram: Program? = NowPlayingService.loadCurrentProgramInBg(station)
    return currentProgram?.programLogo
}

/**
 * Only arkivmusic URLs change, e.g. ".../thumb/x.jpg" becomes ".../full/x.jpg".
 */
private fun fixArkivUrl(songInfo: SongInfo): SongInfo {
    if (songInfo.thumbnailUrl.startsWith("http://www.arkivmusic.com") ||
        songInfo.thumbnailUrl.startsWith("https://www.arkivmusic.com")
    ) {
        songInfo.thumbnailUrl = songInfo.thumbnailUrl.replace("/thumb/", "/full/")
    }

    return songInfo
}

private fun searchArtworkUrl(song: SongInfo): Optional<String> {
    val artist = cleanTerm(song.artistName)
    val track = cleanTerm(song.trackName)
    val album = cleanTerm(song.collectionName)
    val composer = cleanTerm(song.composerName)
    val conductor = cleanTerm(song.conductor)

    val cacheKey = CacheKey.from(artist, track, album, composer, conductor)

    // Clearing the whole map at capacity keeps it at no more than CACHE_SIZE entries.
    val storeToMem = { value: Optional<String> ->
        synchronized(CACHE_MEM) {
            if (CACHE_MEM.size >= CACHE_SIZE) CACHE_MEM.clear()
            CACHE_MEM[cacheKey] = value
        }
    }

    val storeToDisk = { value: Optional<String> ->
        cacheDb().insert(CacheRecord.create(cacheKey.toString(), value.orElse(null)))
    }

    // Each source yields an outer Optional that is present when the source has an answer,
    // wrapping the (possibly empty) artwork URL
    val searchMem = { Optional.ofNullable(CACHE_MEM[cacheKey]).executeIfPresent { } }
    // A disk hit is copied into memory so later calls skip the database.
    val searchDisk = {
        with(cacheDb().findByKey(cacheKey.toString())) {
            if (this.isEmpty())
                Optional.empty<Optional<String>>()
            else
                Optional.of(Optional.ofNullable<String>(this[0].value))
                    .executeIfPresent { }
                    .executeIfPresent { storeToMem(it) }
        }
    }
    // Queries run from most to least specific. Combinations with any empty term are dropped and
    // duplicates after joining are skipped, so each distinct query is sent at most once. The first
    // hit wins.
    val searchNetwork = searchNetwork@{
        for (a in arrayOf(
            arrayOf(artist, track, join(composer, conductor, album)),
            arrayOf(artist, track, composer),
            arrayOf(artist, track, conductor),
            arrayOf(artist, track, album),
            arrayOf(composer, track, join(artist, conductor, album)),
            arrayOf(composer, track, artist),
            arrayOf(composer, track, conductor),
            arrayOf(composer, track, album),
            arrayOf(artist, track),
            arrayOf(composer, join(artist, conductor, album)),
            arrayOf(composer, artist),
            arrayOf(composer, conductor),
            arrayOf(composer, album),
            arrayOf(composer, track)
        )
            .asSequence()
            .filter { isValid(it) }
            .map { join(*it) }
            .distinct()
        ) {
            val albumArtUrl = tryLookup(a)
            if (albumArtUrl != null) {
                return@searchNetwork Optional.of(Optional.of(albumArtUrl).also {
                    storeToMem(it)
                    storeToDisk(it)
                })
            }
        }
        // Misses are not stored, so the network is queried again on the next call for the same
        // song.
        Log.w(TAG, "Failed to load from network")
        // Present outer, empty inner: the search is answered with no artwork, and the program logo
        // or an overlay takes over.
        return@searchNetwork Optional.of(Optional.empty<String>())
    }

    // The first source with an answer wins and later sources are not run; flatMap unwraps the
    // inner artwork URL.
    return Stream.of(searchMem, searchDisk, searchNetwork)
        .map { it() }
        .filter { it.isPresent }.findFirst()
        .flatMap { it.get() }
}

private fun cacheDb(): CacheRecordDao {
    return App.ctx()!!.cacheDb().keyValueDao()
}

private fun join(vararg terms: String): String {
    return cleanTerm(Joiner.on(' ').skipNulls().join(terms))
}

private fun cleanTerm(cs: CharSequence): String {
    return CharMatcher.whitespace().trimAndCollapseFrom(cs, ' ')
}

/**
 * True only for a non-empty array whose every term is non-empty, e.g. ("", "x") is rejected.
 */
private fun isValid(terms: Array<String>): Boolean {
    var result = !LangUtils.isEmpty(terms)

    for (i in 0 until (terms.size.takeIf { result } ?: 0)) {
        result = result && LangUtils.isNotEmpty(terms[i])
    }

    return result
}

private fun tryLookup(joinedTerms: String): String? {
    val query = UrlEscapers.urlFormParameterEscaper().escape(joinedTerms)
    val url = String.format(ITUNES_SEARCH_TMPL, query)
    // The search returns a 100x100 artwork URL; rewriting the size gives a 500x500 image. Null
    // when the request or parse yields nothing.
    return getAlbumArt(Httpx.getStringQuietly(url))?.replace("100x100", "500x500")
}

private fun getAlbumArt(jsonString: String?): String? {
    var albumArt: String? = null
    if (!LangUtils.isEmpty(jsonString)) {
        // Malformed JSON is logged and yields null, so a bad response counts as a miss.
        try {
            val obj = JSONObject(jsonString!!)
            val size = obj.getInt("resultCount")
            if (size > 0) {
                albumArt = obj.getJSONArray("results").getJSONObject(0).getString("artworkUrl100")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    return albumArt
}

/**
 * limit=1 because only the first result's artwork is read.
 */
internal val ITUNES_SEARCH_TMPL get() = (System.getProperty("calravel.itunes.baseUrl") ?: "https://itunes.apple.com") + "/search?media=music&term=%s&limit=1"
