package com.calravel.rbm.api

import android.content.Context
import com.calravel.pma.common.rbm.entity.Codec
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.rbm.Credentials
import com.calravel.rbm.RbmApi
import com.calravel.rbm.impl.StationInfoList
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The station back-end's station documents, as Retrofit calls.
 */
interface RbmWebApi {

    /**
     * The stations of the group of the given station, each with the streams of the given media
     * types only.
     */
    @GET("v2/station_group.xml")
    fun getStationGroup(
        @Query("station_id") stationId: Int,
        @Query("accepts_media_types") mediaTypes: Array<Codec>
    ): Single<List<Station>>

    /**
     * One station; 404 when the back-end does not know it.
     */
    @GET("v2/stations/{id}.xml")
    fun getStation(
        @Path("id") stationId: Int,
        @Query("accepts_media_types") mediaTypes: Array<Codec>
    ): Single<Response<Station>>

    companion object {
        /**
         * Against RbmApi.config.baseUrl; each request carries HTTP Basic with the credentials
         * that the supplier gives at that moment, if any.
         */
        fun create(context: Context, credentials: () -> Credentials?): RbmWebApi {
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val creds = credentials()
                    val request = if (creds == null) chain.request() else chain.request().newBuilder()
                        .header("Authorization", okhttp3.Credentials.basic(creds.username, creds.password))
                        .build()
                    chain.proceed(request)
                }
                .build()
            val baseUrl = requireNotNull(RbmApi.config.baseUrl) { "RBM base URL is not configured" }
            return Retrofit.Builder()
                .baseUrl(baseUrl.trimEnd('/') + "/")
                .client(client)
                .addConverterFactory(SimpleXmlConverters)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(RbmWebApi::class.java)
        }
    }
}

/**
 * Reads response bodies with SimpleXML; a List<Station> is read from the station group
 * document.
 */
private object SimpleXmlConverters : Converter.Factory() {
    private val persister = Persister(AnnotationStrategy())

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = when {
        type is ParameterizedType && type.rawType == List::class.java && elementType(type) == Station::class.java ->
            Converter<ResponseBody, List<Station>> { body -> body.use { persister.read(StationInfoList::class.java, it.charStream()).stations } }

        type is Class<*> -> Converter<ResponseBody, Any> { body -> body.use { persister.read(type, it.charStream()) } }

        else -> null
    }

    private fun elementType(type: ParameterizedType): Type =
        type.actualTypeArguments[0].let { if (it is WildcardType) it.upperBounds[0] else it }
}
