/*
 * Builds an alternative PbsScheduleApi that fetches schedules from the RBM base URL with HTTP
 * basic authentication instead of a header key. create() sets up an authenticated Retrofit client
 * for RbmScheduleApi. createRbmSubstitution() wraps that client so callers can keep calling
 * schedule(key, callSign, date).
 */
package com.calravel.pma.feature.pbs.tvss.data

import com.calravel.Constants
import com.calravel.R
import com.calravel.commons.connection.http.Httpx
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.pma.common.http.app.BasicAuthenticator
import com.calravel.pma.feature.pbs.tvss.data.dto.Schedule
import io.reactivex.rxjava3.core.Single
import org.joda.time.DateTime
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

object AdiSubstitutionHelper {
    fun createRbmSubstitution(): PbsScheduleApi {
        val api = create()
        return object : PbsScheduleApi {
            // The key argument is ignored here because the client's authenticator supplies the
            // credentials.
            override fun schedule(
                key: String,
                callSign: String,
                date: DateTime
            ) = api.schedule(callSign, date)
        }
    }

    private fun create(): RbmScheduleApi {
        // Both credentials come from string resources, and the !! below throws if either one is
        // null.
        val apiKey: String? = Res.str(R.string.rbm_api_key)
        val apiSecret: String? = Res.str(R.string.rbm_api_secret)
        val client = Httpx.getClient().newBuilder()
            .authenticator(
                BasicAuthenticator(apiKey!!, apiSecret!!)
            )
            .build()

        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(Constants.rbmBaseUrl + "/api/v3/")
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(PbsScheduleApi.DateTimeConverterFactory())
            .build()
        return retrofit.create(RbmScheduleApi::class.java)
    }

    interface RbmScheduleApi {
        /**
         * Resolved against the /api/v3/ base URL, so the full path is
         * api/v3/pbsschedule/{callSign}/day/{yyyyMMdd}/.
         */
        @GET("pbsschedule/{callSign}/day/{date}/")
        fun schedule(
            @Path("callSign") callSign: String,
            @Path("date") date: DateTime
        ): Single<Schedule>
    }

}
