/*
 * Implements PbsMmApi by delegation. Single resources and first pages go to the Retrofit Api that
 * PbsMediaManager creates, while joined seasons and raw page reads go to the manager itself. Every
 * asset list goes through assets(), which adds the manager's availability filter and a
 * newest-first premiered_on sort. The manager and the Api are built once, in the constructor, and
 * shared by every call.
 */
package com.calravel.pma.common.pbsmmapi.data

import com.calravel.pma.common.pbsmmapi.api.PbsMmApi
import com.calravel.pma.common.pbsmmapi.data.remote.Api
import com.calravel.pma.common.pbsmmapi.data.remote.PbsMediaManager
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Responses
import javax.inject.Inject
import okhttp3.OkHttpClient

class PbsMmApiImpl @Inject constructor(
    okHttpClient: OkHttpClient,
    pbsMmApiConfig: PbsMmApiConfig,
) : PbsMmApi {

    /**
     * Trimming and re-adding leaves exactly one trailing slash: "…/api/v1" and "…/api/v1//" both
     * become "…/api/v1/". Retrofit needs that slash so that relative paths such as "shows/{id}/"
     * keep the last path segment.
     */
    private val mediaManager = PbsMediaManager(
        okHttpClient,
        pbsMmApiConfig.baseUrl.trimEnd('/') + '/',
        pbsMmApiConfig.key,
        pbsMmApiConfig.secret,
        pbsMmApiConfig.isMobileApp
    )
    private val api: Api = mediaManager.api()

    override fun isConfigured(): Boolean = mediaManager.isConfigured()

    override suspend fun getShow(showId: String): Responses.Show = api.getShow(showId)

    override suspend fun getShowSeasons(showId: String): Responses.Seasons = api.getSeasons(showId)

    override suspend fun getAllSeasons(showId: String): Responses.Seasons = mediaManager.getAllSeasons(showId)

    override suspend fun getShowSpecials(showId: String, pageSize: Int): Responses.Episodes =
        api.getSpecials(showId, pageSize)

    /**
     * A null page size sends no page-size parameter, so the service default applies.
     */
    override suspend fun getShowAssets(showId: String): Responses.Assets =
        assets(showId, emptyMap(), null, EXTRAS)

    override suspend fun getSeasonEpisodes(seasonId: String, pageSize: Int): Responses.Episodes =
        api.getEpisodes(seasonId, pageSize)

    /**
     * A single id yields {"season-id": seasonId}. The show id is null, so show-id is left out.
     */
    override suspend fun getSeasonAssets(seasonId: String, pageSize: Int): Responses.Assets =
        assets(null, Api.AssetIdName.SEASON_ID.buildSet(listOf(seasonId)), pageSize, EXTRAS)

    override suspend fun getRecentFullLengthEpisodes(showId: String, pageSize: Int): Responses.Assets =
        assets(showId, emptyMap(), pageSize, arrayOf(Api.AssetType.full_length))

    override suspend fun getRecentExtra(showId: String, pageSize: Int): Responses.Assets =
        assets(showId, emptyMap(), pageSize, EXTRAS)

    override suspend fun getAsset(assetId: String): Responses.Asset = api.getAsset(assetId)

    override suspend fun <T> doRawRequest(url: String, type: Class<T>): T = mediaManager.doRawRequest(url, type)

    /**
     * Retrofit omits null query values. The types array becomes repeated parameters, such as
     * type=clip&type=preview, and desc() sends "-premiered_on".
     */
    private suspend fun assets(
        showId: String?,
        ids: Map<String, String>,
        pageSize: Int?,
        types: Array<Api.AssetType>,
    ): Responses.Assets = api.getAssets(
        showId,
        ids,
        mediaManager.availabilityFilter(),
        Api.AssetSort.premiered_on.desc(),
        pageSize,
        types
    )

    private companion object {
        // The asset types treated as extras: clips and previews, without full-length episodes.
        val EXTRAS = arrayOf(Api.AssetType.clip, Api.AssetType.preview)
    }
}
