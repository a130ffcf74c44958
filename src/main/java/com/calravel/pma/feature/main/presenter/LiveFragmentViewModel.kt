package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.model.entity.StationGroup
import com.calravel.pma.StationService
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.main.pres.LiveManualRefreshNotifier
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * The station group of the live screen. The group is fetched again when the screen starts after
 * the cached one expired, and on the user's pull-to-refresh, which also reloads the channels'
 * sections.
 */
class LiveFragmentViewModel @Inject constructor(
    private val stationService: StationService,
    private val liveManualRefreshNotifier: LiveManualRefreshNotifier
) : ViewModel(), DefaultLifecycleObserver {

    private val _stationGroupUpdates = MutableLiveData<StationGroup>()
    val stationGroupUpdates: LiveData<StationGroup> = _stationGroupUpdates

    private val _progress = MutableLiveData(false)
    val progress: LiveData<Boolean> = _progress

    private val requests = CompositeDisposable()

    /**
     * The group last shown, or the one in memory before any update.
     */
    val stationGroup: StationGroup
        get() = _stationGroupUpdates.value ?: stationService.stationGroupFromMem

    init {
        // The subject replays the group already in memory, which the screen shows by itself.
        val updates = stationService.stationGroupUpdates
        requests.add(
            updates.skip(if (updates.hasValue()) 1 else 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _stationGroupUpdates.value = it }, Throwable::printStackTrace)
        )
    }

    override fun onStart(owner: LifecycleOwner) {
        if (stationService.getTimeToExpiration() <= 0) {
            requests.add(
                stationService.getStationGroup()
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, Throwable::printStackTrace)
            )
        }
    }

    fun refreshScreen() {
        _progress.value = true
        requests.add(
            Single.fromCallable { stationService.refreshStations() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _progress.value = false
                    liveManualRefreshNotifier.notifyRefresh()
                }, {
                    it.printStackTrace()
                    _progress.value = false
                })
        )
    }

    /**
     * Shows the group in memory again.
     */
    fun refreshScreenOld() {
        _stationGroupUpdates.value = stationService.stationGroupFromMem
    }

    override fun onCleared() {
        requests.clear()
    }

    companion object {
        fun containsGridSchedule(station: Station): Boolean = station.stationLayouts.any { it.isGridSchedule }
    }
}
