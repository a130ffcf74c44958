/*
 * Turns a JSON response into at most one SongInfo, wrapped in a Stream that is empty when no song
 * object is found. The song object is read from the top-level "song" key or from "song" inside
 * "onNow". Its string fields are copied, trimmed, onto a new SongInfo.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.npr

import com.annimon.stream.Stream
import com.calravel.pma.common.android.json.optStringOrNull
import com.calravel.pma.feature.nowplaying.data.SongInfo
import org.json.JSONObject

class NprComposerDataParser : (String) -> Stream<SongInfo> {
    override fun invoke(data: String) = Stream.ofNullable<SongInfo>(parseAsJson(data))

    private fun parseAsJson(result: String): SongInfo? {
        // A string that is not a JSON object makes the JSONObject constructor throw, and this
        // class does not catch it.
        val jo = JSONObject(result)
        val songJson = jo.optJSONObject("song") ?: jo.optJSONObject("onNow")?.optJSONObject("song") ?: return null
        return parseSongInfoJson(SongInfo(), songJson)
    }

    /**
     * Each key is copied only when optStringOrNull yields a value, so absent keys leave that
     * SongInfo field as it was.
     */
    private fun parseSongInfoJson(songInfo: SongInfo, json: JSONObject): SongInfo {
        json.optStringOrNull("artistName")?.let { songInfo.artistName = it.trim() }
        json.optStringOrNull("composerName")?.let { songInfo.composerName = it.trim() }
        json.optStringOrNull("trackName")?.let { songInfo.trackName = it.trim() }
        json.optStringOrNull("collectionName")?.let { songInfo.collectionName = it.trim() }
        json.optStringOrNull("conductor")?.let { songInfo.conductor = it.trim() }
        json.optStringOrNull("trackNumber")?.let { songInfo.trackNumber = it.trim() }
        json.optStringOrNull("ensembles")?.let { songInfo.ensembles = it.trim() }
        json.optStringOrNull("copyright")?.let { songInfo.copyright = it.trim() }
        json.optStringOrNull("imgURL")?.let { songInfo.thumbnailUrl = it.trim() }
        // Thumbnail priority is imgURL, then artworkUrl400, then artworkUrl100. A later key is
        // used only while the URL is still empty, which includes a blank value that trimmed to
        // empty.
        if (songInfo.thumbnailUrl.isEmpty()) {
            json.optStringOrNull("artworkUrl400")?.let { songInfo.thumbnailUrl = it.trim() }
        }
        if (songInfo.thumbnailUrl.isEmpty()) {
            json.optStringOrNull("artworkUrl100")?.let { songInfo.thumbnailUrl = it.trim() }
        }

        // Store links come from the nested "buy" object and are skipped when it is absent.
        json.optJSONObject("buy")?.let { buy ->
            buy.optStringOrNull("itunes")?.let { songInfo.itunesUrl = it.trim() }
            buy.optStringOrNull("amazon")?.let { songInfo.amazonUrl = it.trim() }
            buy.optStringOrNull("arkiv")?.let { songInfo.arkivUrl = it.trim() }
        }
        return songInfo
    }
}
