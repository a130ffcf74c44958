/*
 * Builds the cells that TableView lays out and reads back. The init block sets the table's zone,
 * loads the day on the io scheduler, and then, on the main thread, swaps in the list, rebinds and
 * scrolls to the program on the air. Each bound cell gets a width in proportion to its duration
 * and a tag with its start minute, from which TableView draws the scale and the marker. A load
 * error is only logged, and the table stays empty.
 */
package com.calravel.pma.feature.nowplaying.view.schedule

import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R
import com.calravel.pma.common.rbm.data.Stations
import com.calravel.pma.common.rbm.data.endJavaLocalDateTime
import com.calravel.pma.common.rbm.data.startJavaLocalDayTime
import com.calravel.pma.common.rbm.entity.Schedule
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.service.ProgramDataProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The station's programs of the day as cells of [table], each as wide as its duration; loads the
 * day's schedule (not on the main thread) and scrolls to the program on the air.
 */
class TableAdapter(
    private val table: TableView,
    private val station: Station,
    private val provider: ProgramDataProvider,
) : RecyclerView.Adapter<TableAdapter.Cell>() {

    private var schedules: List<Schedule> = emptyList()

    init {
        // Set before the load, so that currentTime() in the callback and the marker use the
        // station's zone rather than the device's.
        table.zone = Stations.zoneOf(station)
        Single.fromCallable { load() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loaded ->
                schedules = loaded
                notifyDataSetChanged()
                val now = table.currentTime()
                // The start is inclusive and the end exclusive: a 9:00 to 10:00 program is on the
                // air at 9:00 but not at 10:00, so back-to-back programs never both match. With no
                // match the result is -1 and nothing scrolls.
                val onAir = loaded.indexOfFirst { !now.isBefore(startJavaLocalDayTime(it)) && now.isBefore(endJavaLocalDateTime(it)) }
                if (onAir >= 0) table.showPosition(onAir)
            }, { Log.w(TAG, "schedule of ${station.id}", it) })
    }

    private fun load(): List<Schedule> {
        val record = provider.loadSchedule(station, Stations.currentKtxLocalDate(station))
        // Any record other than a successful one gives an empty day, and so does a successful one
        // without data.
        val data = (record as? ProgramDataProvider.CacheRecord.Successful)?.data.orEmpty()
        return provider.orderSchedules(data)
    }

    override fun getItemCount(): Int = schedules.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Cell {
        val view = TextView(parent.context).apply {
            gravity = Gravity.CENTER_VERTICAL
            maxLines = 2
            setPadding(8, 4, 8, 4)
            setBackgroundResource(R.drawable.schedule_table_cell)
        }
        return Cell(view)
    }

    override fun onBindViewHolder(holder: Cell, position: Int) {
        val schedule = schedules[position]
        val start = startJavaLocalDayTime(schedule)
        val end = endJavaLocalDateTime(schedule)
        val view = holder.itemView as TextView
        view.text = "${schedule.program?.title.orEmpty()}\n${CLOCK.format(start)} - ${CLOCK.format(end)}"
        // The table places its time scale by the cells' start minutes.
        view.tag = minuteOfDay(start)
        // Kept to at least one minute, so a zero-length or reversed program still gets a visible
        // cell. For example, 90 minutes at minuteWidth (2 × density) gives 180 × density pixels.
        val minutes = Duration.between(start, end).toMinutes().coerceAtLeast(1)
        view.layoutParams = RecyclerView.LayoutParams((minutes * table.minuteWidth).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun minuteOfDay(time: LocalDateTime): Int = time.hour * 60 + time.minute

    class Cell(view: TextView) : RecyclerView.ViewHolder(view)

    private companion object {
        const val TAG = "TableAdapter"
        val CLOCK: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.US)
    }
}
