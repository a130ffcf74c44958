package com.calravel.pma.common.pbsmmapi.api

import com.calravel.pma.common.pbsmmapi.data.remote.dto.Responses

/**
 * The PBS Media Manager API: shows, their seasons, episodes, specials and assets (videos).
 * Asset lists hold what the station's availability filter allows, newest first.
 */
interface PbsMmApi {
    /**
     * False while the service address, key or secret is empty.
     */
    fun isConfigured(): Boolean

    suspend fun getShow(showId: String): Responses.Show

    /**
     * The first page of the show's seasons.
     */
    suspend fun getShowSeasons(showId: String): Responses.Seasons

    /**
     * Every season of the show, all pages joined.
     */
    suspend fun getAllSeasons(showId: String): Responses.Seasons

    suspend fun getShowSpecials(showId: String, pageSize: Int): Responses.Episodes

    /**
     * Clips and previews of the show.
     */
    suspend fun getShowAssets(showId: String): Responses.Assets

    suspend fun getSeasonEpisodes(seasonId: String, pageSize: Int): Responses.Episodes

    /**
     * Clips and previews of the season.
     */
    suspend fun getSeasonAssets(seasonId: String, pageSize: Int): Responses.Assets

    suspend fun getRecentFullLengthEpisodes(showId: String, pageSize: Int): Responses.Assets

    /**
     * The show's latest clips and previews.
     */
    suspend fun getRecentExtra(showId: String, pageSize: Int): Responses.Assets

    suspend fun getAsset(assetId: String): Responses.Asset

    /**
     * Reads a page by its full URL (a "next" link), parsed as [type].
     */
    suspend fun <T> doRawRequest(url: String, type: Class<T>): T
}
