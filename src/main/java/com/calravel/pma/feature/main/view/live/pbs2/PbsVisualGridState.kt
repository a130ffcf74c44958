package com.calravel.pma.feature.main.view.live.pbs2

import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.pbs.tvss.ScheduleManager
import com.calravel.pma.feature.pbs.tvss.app.di.PbsTvss
import com.calravel.pma.feature.pbs.tvss.data.dto.Listing
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.joda.time.DateTime

/**
 * The listings of a station layout's visual TV schedule, kept with its row: today's (day 1, held in
 * [listings]), then tomorrow's (day 2) appended to the grid when it reaches its end. [asyncState]
 * is the latest request; it counts as disposed once answered.
 */
class PbsVisualGridState(
    private var holder: PbsScheduleHolder,
    val tvssCallSign: String,
    val channelId: String,
    val station: Station,
    private val scheduleManager: ScheduleManager = PbsTvss.injector().scheduleManager(),
) {
    var asyncState: Disposable? = null
        private set
    var listings: List<Listing>? = null
        private set
    private var day1 = DateTime.now().withTimeAtStartOfDay()

    fun setHolder(holder: PbsScheduleHolder) {
        this.holder = holder
    }

    fun loadScheduleDay1() {
        asyncState?.dispose()
        day1 = DateTime.now().withTimeAtStartOfDay()
        asyncState = load(day1).subscribe({ listings ->
            this.listings = listings
            holder.updateViews(listings)
        }, {
            listings = null
            holder.showDay1ErrorLoading()
        })
    }

    fun loadScheduleDay2() {
        asyncState?.dispose()
        asyncState = load(day1.plusDays(1)).subscribe({ day2 ->
            holder.updateViews2(day2)
        }, {
            holder.showGenericErrorMsg()
        })
    }

    private fun load(day: DateTime) = scheduleManager.getSchedule(tvssCallSign, day)
        .map { it.searchFeedListingsByShortName(channelId).orEmpty() }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
