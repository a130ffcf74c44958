/*
 * Loads one station's screen. It publishes the layouts that come before the news river, then
 * fetches that river's segments on an IO thread and publishes them as a Computation. Each
 * successful load subscribes to NewsRiverPageInteractor.scheduleNextReload, and its completion
 * starts another load, so reloads chain for as long as they are not cancelled. Every subscription
 * goes into one CompositeDisposable, which loadScreen and onCleared clear. Callbacks run on the Rx
 * threads, not the main thread, so every update uses postValue.
 */
package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calravel.App
import com.calravel.commons.func.Computation
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.enitity.SegmentFeed
import com.calravel.pma.feature.main.interactor.NewsRiverPageInteractor
import com.calravel.pma.feature.main.logic.GetFilterCriteriaUseCase

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class NewsRiverPageViewModel : ViewModel() {

    val segments = MutableLiveData<Computation<Void, Segments, String>>()
    val scrollPos = MutableLiveData<Int>()
    val layouts = MutableLiveData<Pair<Station, List<StationLayout>>>()
    val filter = MutableLiveData<List<String>>()
    private val requests = CompositeDisposable()

    fun loadScreen(station: Station) {
        // Cancels the previous station's pending load and its reload chain, so an older station's
        // result cannot overwrite this one.
        requests.clear()

        // Keeps the layouts up to the first one whose isNewsRiver is true, excluding it; for [A,
        // River, B] this gives [A], and with no river the whole list is kept.
        val allBeforeNewRiver = App.ctx()!!.model().getLiveStationLayouts(station).takeAllBeforeNewRiver()
        layouts.postValue(station to allBeforeNewRiver)

        val newsRiverStationLayout = station.findNewsRiver()
        if (newsRiverStationLayout != null) {
            // The running state is posted first, so observers show loading before the result or
            // the failure arrives.
            segments.postValue(Computation.running())
            loadingRiverStationLayout(station, newsRiverStationLayout)
        }
        else {
            // With no river layout no request is made, and the failure message is final until
            // loadScreen is called again.
            segments.postValue(Computation.failure("No data available."))
        }
    }

    override fun onCleared() {
        requests.clear()
    }

    override fun toString(): String {
        return "NewsRiverPageViewModel{" +
            "segments=" + segments.value +
            ", layouts=" + layouts.value +
            ", requests=" + requests +
            '}'
    }

    private fun loadingRiverStationLayout(station: Station, stationLayout: StationLayout) {
        val loadingSegments = Single.fromCallable { App.ctx()!!.model().loadSegments(station, stationLayout) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { segmentFeed: SegmentFeed -> onSegmentLoaded(station, stationLayout, segmentFeed!!) },
                { throwable: Throwable? -> onLoadingError(throwable!!) }
            )
        // Registering the subscription lets clear() cancel an in-flight load.
        requests.add(loadingSegments)
    }

    private fun onSegmentLoaded(station: Station, stationLayout: StationLayout, segmentFeed: SegmentFeed) {
        // This keeps the reload loop going: the completion calls loadingRiverStationLayout, whose
        // success reaches here again and schedules the next reload. An error ends the chain
        // through onLoadingError.
        val loadingNewSegments =
            NewsRiverPageInteractor.scheduleNextReload(segmentFeed.segmentShortInfos)
                .subscribe(
                    { loadingRiverStationLayout(station, stationLayout) },
                    { throwable: Throwable? -> onLoadingError(throwable!!) }
                )
        requests.add(loadingNewSegments)
        val list = GetFilterCriteriaUseCase(stationLayout, segmentFeed)
        // An empty result leaves the previous filter value unchanged instead of clearing it.
        if (!list.isEmpty()) {
            filter.postValue(list)
        }
        segments.postValue(Computation.success(Segments(stationLayout, segmentFeed.segmentShortInfos)))
        val indexOfMostRelatedSegment = NewsRiverPageInteractor.indexOfCurrent(segmentFeed.segmentShortInfos)
        // A scroll position is posted only when indexOfCurrent finds one, so otherwise the last
        // position stays.
        indexOfMostRelatedSegment.ifPresent { newPos: Int -> scrollPos.postValue(newPos) }
    }

    private fun onLoadingError(throwable: Throwable) {
        // The throwable's content is dropped, and observers always get this fixed message.
        segments.postValue(Computation.failure("News are unavailable now. Please try later or check your connection"))
    }

    class Segments(
        val stationLayout: StationLayout,
        val shortInfos: List<SegmentShortInfo>
    )

    companion object {
        fun List<StationLayout>.takeAllBeforeNewRiver(): List<StationLayout> {
            return takeWhile { layout -> !layout.isNewsRiver }
        }
    }
}
