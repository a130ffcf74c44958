package com.calravel.pma.common.pbsmmapi.data.remote

import com.calravel.pma.common.pbsmmapi.data.remote.dto.Availability
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Response
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Responses
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit description of the Media Manager endpoints. Lists come in pages; a page's "next" link
 * is read with [Aux.doRawRequest].
 */
interface Api {

    @GET("shows/{id}/")
    suspend fun getShow(@Path("id") showId: String): Responses.Show

    @GET("shows/{id}/seasons/")
    suspend fun getSeasons(@Path("id") showId: String): Responses.Seasons

    @GET("shows/{id}/specials/")
    suspend fun getSpecials(
        @Path("id") showId: String,
        @Query("page-size") pageSize: Int?,
    ): Responses.Episodes

    @GET("seasons/{id}/episodes/")
    suspend fun getEpisodes(
        @Path("id") seasonId: String,
        @Query("page-size") pageSize: Int?,
    ): Responses.Episodes

    /**
     * Assets of a show, or of the parents named in [ids] (see [AssetIdName.buildSet]), available
     * in [window], of the given types.
     */
    @GET("assets/")
    suspend fun getAssets(
        @Query("show-id") showId: String?,
        @QueryMap ids: Map<String, String>,
        @Query("window") window: Availability?,
        @Query("sort") sort: String?,
        @Query("page-size") pageSize: Int?,
        @Query("type") types: Array<AssetType>?,
    ): Responses.Assets

    @GET("assets/{id}/")
    suspend fun getAsset(@Path("id") assetId: String): Responses.Asset

    /**
     * The "type" of a resource.
     */
    @Suppress("EnumEntryName")
    enum class DataType { asset, episode, season, show, special }

    /**
     * An asset's "object_type".
     */
    @Suppress("EnumEntryName")
    enum class AssetType { full_length, clip, preview }

    @Suppress("EnumEntryName")
    enum class AssetSort {
        premiered_on;

        fun asc(): String = name

        fun desc(): String = "-$name"
    }

    /**
     * The parent an asset list is filtered by.
     */
    enum class AssetIdName(private val parameter: String) {
        SEASON_ID("season-id"),
        EPISODE_ID("episode-id"),
        SPECIAL_ID("special-id");

        /**
         * The query of assets belonging to any of [ids].
         */
        fun buildSet(ids: List<String>): Map<String, String> = mapOf(parameter to ids.joinToString(","))
    }

    /**
     * Requests made beside the Retrofit ones: raw pages, and lists joined from several requests.
     */
    interface Aux {
        suspend fun <T> doRawRequest(url: String, type: Class<T>): T

        suspend fun getAssetsFor(r: Response<out Response.Array<*>>): Responses.Assets?

        suspend fun getAllSeasons(showId: String): Responses.Seasons
    }
}
