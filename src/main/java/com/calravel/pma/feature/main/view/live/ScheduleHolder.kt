/*
 * Loads the live-selected station's schedule for that station's current date on an IO thread,
 * orders it through ProgramDataProvider, and rebuilds one row per program on the main thread. Each
 * bind and each onStop disposes the pending request, so a recycled holder never gets rows from an
 * earlier bind. A failed request leaves the list empty.
 */
package com.calravel.pma.feature.main.view.live

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.commons.android.util.Ui
import com.calravel.pma.common.rbm.data.Stations
import com.calravel.pma.common.rbm.entity.Schedule
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.pres.LiveItemViewType
import com.calravel.service.ProgramDataProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Today's program schedule of the channel shown on the live screen (the station's day, in time
 * order), one row per program.
 */
class ScheduleHolder(parent: ViewGroup) :
    Holder<LiveItemViewType.SCHEDULE, StationLayout>(LinearLayout(parent.context)) {

    /**
     * The root is the LinearLayout passed to the superclass, so this cast always holds.
     */
    private val rows = itemView as LinearLayout
    private var request: Disposable? = null

    init {
        rows.orientation = LinearLayout.VERTICAL
        rows.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val padding = Ui.dp2px(parent.context, 10f)
        rows.setPadding(padding, padding, padding, padding)
    }

    override fun onBind(item: StationLayout) {
        // The bound item is not read; the station comes from the model instead.
        request?.dispose()
        // With no live-selected station nothing is requested and the rows shown before stay.
        val station = App.ctx()!!.model().liveSelectedStation ?: return
        val today = Stations.currentKtxLocalDate(station)
        request = Single.fromCallable { ProgramDataProvider.orderSchedules(App.stationsService.getLiveSchedule(station.id, today)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::show) { rows.removeAllViews() }
    }

    /**
     * Clears first so each result replaces the earlier rows; a program with no program object gets
     * a blank bold title.
     */
    private fun show(schedules: List<Schedule>) {
        rows.removeAllViews()
        schedules.forEach { schedule ->
            rows.addView(LinearLayout(rows.context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(TextView(context).apply {
                    text = "${schedule.startTime} – ${schedule.endTime}"
                    setPadding(0, 0, Ui.dp2px(context, 10f), 0)
                })
                addView(TextView(context).apply {
                    text = schedule.program?.title
                    setTypeface(typeface, Typeface.BOLD)
                })
            })
        }
    }

    override fun onStop() {
        request?.dispose()
    }
}
