/*
 * Builds a Retrofit Api for the service URL whose HTTP client adds basic credentials from key and
 * secret, and whose Gson handles ZonedDateTime strings and EnumMap fields. The class also serves
 * as Api.Aux, combining Api calls: it fetches assets for the ids in an array response, and it
 * collects every season of a show by following each page's next URL through raw requests on the
 * same client and Gson. The passport flag picks the availability sent with asset queries.
 */
package com.calravel.pma.common.pbsmmapi.data.remote

import com.google.gson.GsonBuilder
import com.google.gson.InstanceCreator
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.calravel.pma.common.http.app.BasicAuthenticator
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Availability
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Response
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Responses
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.threeten.bp.ZonedDateTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PbsMediaManager(
        okHttpClient: OkHttpClient,
        private val service: String,
        private val key: String,
        private val secret: String,
        private val isPassportEnabled: Boolean
) : Api.Aux {

    /**
     * Requests sent through mHttp, raw ones included, get these credentials when OkHttp asks the
     * authenticator after a 401 challenge.
     */
    internal val mHttp: OkHttpClient = okHttpClient.newBuilder().authenticator(
            BasicAuthenticator(
                    key,
                    secret
            )
    ).build()

    /**
     * EnumMap cannot be built without its key class, so the creator supplies it from the declared
     * field type; ZonedDateTime values travel as their string form.
     */
    internal val mGson =
            GsonBuilder().registerTypeAdapter(EnumMap::class.java, EnumMapInstanceCreator<Nothing>())
                    .registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeTypeAdapter()).create()
    /**
     * The generated Api and doRawRequest share mHttp and mGson, so both authenticate and decode
     * alike.
     */
    private val mApi: Api = Retrofit.Builder()
            .baseUrl(service)
            .client(mHttp)
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .build()
            .create(Api::class.java)

    fun api(): Api = mApi
    fun aux(): Api.Aux = this

    /**
     * Passed with each asset query from getAssetsFor, so this flag decides which assets that call
     * can return.
     */
    fun availabilityFilter(): Availability =
            if (isPassportEnabled) Availability.STATION_MEMBERS else Availability.PUBLIC

    //region network utils
    /* Aux */
    override suspend fun <T> doRawRequest(url: String, type: Class<T>): T =
            withContext(Dispatchers.IO) {
                var ret: T? = null
                val r = Request.Builder().url(
                        url
                ).build()
                // Runs blocking on the IO dispatcher; use closes the response, and only a
                // successful status assigns ret, so any other status makes the final !! throw.
                mHttp.newCall(r).execute().use { response ->
                    if (response.isSuccessful) {
                        ret = mGson.fromJson<T>(response.body!!.string(), type)
                    }
                }
                ret!!

            }

    //endregion

    //region station + show
    /* Aux */
    override suspend fun getAssetsFor(r: Response<out Response.Array<*>>): Responses.Assets? {
        // The first item's type fixes the id parameter for all ids, e.g. an episode first gives
        // EPISODE_ID with every id in the array. An empty array or null first item returns null,
        // null data throws, and a type other than episode or special throws.
        val ret = requireNotNull(r.data).stream().findFirst().orElse(null) as Response.Value<*>? ?: return null
        // Asks for full-length assets only, newest premiere first, with no value given for the
        // null arguments.
        return mApi.getAssets(
                null,
                assetIdNameForResource(ret).buildSet(
                        idsOf(r)
                ),
                availabilityFilter(),
                Api.AssetSort.premiered_on.desc(),
                null,
                arrayOf(Api.AssetType.full_length)
        )
    }

    /* Aux */
    override suspend fun getAllSeasons(showId: String): Responses.Seasons =
            withContext(Dispatchers.IO) {
                requestSeasons(showId)
            }

    // Follows the "next" links and appends every further page to the first response
    private suspend fun requestSeasons(showId: String): Responses.Seasons {
        val detail = api().getSeasons(showId)
        // ret is detail's own list, so addAll grows the first response in place, which is why
        // detail is returned; with three pages, two raw requests run before next() gives null.
        val ret = requireNotNull(detail.data) { "seasons.data == null" }
        var url = detail.next()
        while (url != null) {
            val d = doRawRequest(url, Responses.Seasons::class.java)
            ret.addAll(requireNotNull(d.data))
            url = d.next()
        }
        return detail
    }

    //endregion

    fun isConfigured(): Boolean =
            service.isNotEmpty() && key.isNotEmpty() && secret.isNotEmpty()

    class EnumMapInstanceCreator<K : Enum<K>> : InstanceCreator<EnumMap<K, *>> {
        override fun createInstance(type: Type): EnumMap<K, *> {
            // The type must be parameterized or the cast throws; e.g. EnumMap<Availability,
            // String> yields an empty EnumMap keyed by Availability::class.java.
            return EnumMap<K, Any?>((type as ParameterizedType).actualTypeArguments[0] as Class<K>)
        }
    }

    class ZonedDateTimeTypeAdapter : JsonSerializer<ZonedDateTime>, JsonDeserializer<ZonedDateTime> {

        /**
         * A malformed date string fails with the DateTimeParseException thrown by parse, not a
         * JsonParseException.
         */
        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ZonedDateTime =
                ZonedDateTime.parse(json.asString)

        override fun serialize(
                src: ZonedDateTime,
                typeOfSrc: Type,
                context: JsonSerializationContext
        ): JsonElement =
                JsonPrimitive(src.toString())
    }

    companion object {
        private val TAG = "PbsMediaManager"

        internal fun assetIdNameForResource(value: Response.Value<*>): Api.AssetIdName =
                when (value.type) {
                    Api.DataType.episode -> Api.AssetIdName.EPISODE_ID
                    Api.DataType.special -> Api.AssetIdName.SPECIAL_ID
                    else -> throw IllegalArgumentException("Value's type is incompatible (found:" + value.type + ")")
                }

        /**
         * Keeps the array's order; null data throws IllegalArgumentException and a null element
         * throws NullPointerException.
         */
        internal fun idsOf(r: Response<out Response.Array<*>>): List<String> {
            return requireNotNull(r.data).stream()
                    .map { obj -> obj!!.id }
                    .toList()
        }
    }
}
