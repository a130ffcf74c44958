/*
 * Keeps the schedule grid screen's state as LiveData. loadSchedule sets the day and its caption,
 * shows progress and fetches that day's schedule from ScheduleManager on an io thread. It posts
 * the result or the error on the main thread. The arrow handlers step the day by one and reload,
 * and the caption handler asks the view for a date picker at the current day. Only the latest
 * request stays subscribed.
 */
package com.calravel.pma.feature.pbs.tvss.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.pbs.tvss.ScheduleManager
import com.calravel.pma.feature.pbs.tvss.app.di.PbsTvss
import com.calravel.pma.feature.pbs.tvss.data.dto.Schedule
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * State of the PBS schedule grid screen: the day shown, loading it, and moving between days.
 */
class PbsGridPresentationLayerDraft(
    val stationId: Int,
    private val scheduleCallSign: String,
    private val scheduleManager: ScheduleManager = PbsTvss.injector().scheduleManager(),
) {
    private val _dateCaption = MutableLiveData<String>()
    private val _showProgress = MutableLiveData<Boolean>()
    private val _showContent = MutableLiveData<Boolean>()
    private val _showEmpty = MutableLiveData<Boolean>()
    private val _showDatePicker = MutableLiveData<DateTime>()
    private val _showErrorMsg = MutableLiveData<Throwable>()
    private val _updateViews = MutableLiveData<Schedule>()

    val dateCaption: LiveData<String> = _dateCaption
    val showProgress: LiveData<Boolean> = _showProgress
    val showContent: LiveData<Boolean> = _showContent
    val showEmpty: LiveData<Boolean> = _showEmpty
    /** The day to preselect in the date picker. */
    val showDatePicker: LiveData<DateTime> = _showDatePicker
    val showErrorMsg: LiveData<Throwable> = _showErrorMsg
    /** The loaded day's schedule. */
    val updateViews: LiveData<Schedule> = _updateViews

    /**
     * Starts at today's midnight; calling loadSchedule with no argument loads this day.
     */
    private var day: DateTime = DateTime.now().withTimeAtStartOfDay()
    private var request: Disposable? = null

    val isToday: Boolean
        get() = day.toLocalDate() == LocalDate.now()

    /**
     * Shows [date]'s day; a day still loading is dropped.
     */
    fun loadSchedule(date: DateTime = day) {
        // Setting the day to midnight keeps isToday and the arrow steps on whole days; for
        // example, 14:30 on a day becomes 00:00 of that day.
        day = date.withTimeAtStartOfDay()
        _dateCaption.value = day.toString("EEEE, MMMM d", Locale.getDefault())
        _showProgress.value = true
        _showContent.value = false
        _showEmpty.value = false
        // Disposing the earlier request stops a slow reply for the previous day from overwriting
        // the views of the newly chosen day.
        request?.dispose()
        request = scheduleManager.getSchedule(scheduleCallSign, day)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ schedule ->
                _showProgress.value = false
                // On success, showContent and showEmpty stay false as set above; this path clears
                // only progress.
                _updateViews.value = schedule
            }, { error ->
                _showProgress.value = false
                // On error the empty state shows along with the error.
                _showEmpty.value = true
                _showErrorMsg.value = error
            })
    }

    fun onUserClickDateCaption() {
        _showDatePicker.value = day
    }

    fun onUserClickLeftArrow() = loadSchedule(day.minusDays(1))

    fun onUserClickRightArrow() = loadSchedule(day.plusDays(1))

    /**
     * The station's layouts shown above the grid: those before its grid schedule layout.
     */
    fun getStationLayouts(atop: Station): List<StationLayout> = atop.stationLayouts.takeWhile { !it.isGridSchedule }
}
