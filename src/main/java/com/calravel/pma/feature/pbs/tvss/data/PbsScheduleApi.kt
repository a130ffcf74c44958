/*
 * Declares the endpoint that fetches one day's schedule for a station call sign, and builds the
 * client that calls it. get() reads a boolean resource and picks either the RBM substitute or a
 * direct Retrofit client on BASE_URL. It then wraps that client so each Schedule it emits has
 * every feed's listings sorted by start time. DateTimeConverterFactory turns the DateTime path
 * argument into a yyyyMMdd string for both sources.
 */
package com.calravel.pma.feature.pbs.tvss.data

import com.calravel.R
import com.calravel.commons.connection.http.Httpx
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.pma.feature.pbs.tvss.data.dto.Schedule
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.Type
import org.joda.time.DateTime
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface PbsScheduleApi {

    /**
     * The key is sent in the X-PBSAUTH header, and fetch-images is sent as a query flag with no
     * value.
     */
    @GET("{callSign}/day/{date}/?fetch-images")
    fun schedule(
        @Header("X-PBSAUTH") key: String,
        @Path("callSign") callSign: String,
        @Path("date") date: DateTime
    ): Single<Schedule>

    companion object {

        const val BASE_URL = "https://tvss.services.pbs.org/tvss/"

        fun get(): PbsScheduleApi {
            val api: PbsScheduleApi = if (Res.bool(R.bool.pbs_enableRbmScheduleSource)) {
                AdiSubstitutionHelper.createRbmSubstitution()
            } else {
                val retrofit = Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(DateTimeConverterFactory())
                    .client(Httpx.getClient())
                    .build()
                retrofit.create(PbsScheduleApi::class.java)
            }
            return object : PbsScheduleApi {
                override fun schedule(key: String, callSign: String, date: DateTime) =
                    api.schedule(key, callSign, date)
                        .map(this@Companion::sortListings)
            }
        }

        // Changes the given schedule in place and returns the same object. If feeds is null, the
        // !! throws. A null listings list becomes an empty one.
        fun sortListings(schedule: Schedule): Schedule {
            for (feed in schedule.feeds!!) {
                val listings = feed.listings ?: emptyList()
                // For example, start_time 1405 gives 845 and 0930 gives 570, so 0930 sorts first.
                feed.listings = listings.sortedBy { it.startTimeMinutes }.toMutableList()
            }
            return schedule
        }
    }

    class DateTimeConverterFactory : Converter.Factory() {
        override fun stringConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<DateTime, String>? {
            // This is an identity check, so only the exact DateTime class gets this format.
            if (type === DateTime::class.java) {
                return Converter { value -> value.toString("yyyyMMdd") }
            }
            return null // Let Retrofit handle any other types
        }
    }

}
