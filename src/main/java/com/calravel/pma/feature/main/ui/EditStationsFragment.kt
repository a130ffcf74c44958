/*
 * Lets the listener reorder, remove and add stations. Each edit goes to stationService first, and
 * the rows then re-read the in-memory group's stations, so the service stays the source of the
 * order. A drag starts only from a row's handle, because long-press drag is off. Only stations
 * outside App.settings.groupStationIds can be swiped away. Adding opens AddStationActivity for a
 * result, adds the chosen station and reloads the stations on the io scheduler.
 */
package com.calravel.pma.feature.main.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.R
import com.calravel.databinding.ListItemDragndrppBinding
import com.calravel.model.entity.StationGroup
import com.calravel.pma.StationService
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.main.pres.StationsComposer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The listener's stations: drag a handle to reorder, swipe a station the listener added to remove
 * it, and add stations from the directory.
 */
class EditStationsFragment : Fragment() {

    /**
     * Looked up again on every access, not cached in the fragment.
     */
    private val stationService: StationService
        get() = App.ctx()!!.stationService

    private val adapter = StationsAdapter()

    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END
    ) {
        override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
            // The service moves the station first, then the row animates, then the rows re-read
            // the group. A move keeps the size, so the adapter setter adds no full refresh.
            stationService.moveStation(from.bindingAdapterPosition, to.bindingAdapterPosition)
            adapter.notifyItemMoved(from.bindingAdapterPosition, to.bindingAdapterPosition)
            adapter.stations = stationService.stationGroupFromMem.stations
            return true
        }

        /** A drop only where the group keeps the order it gives, so the rows stay the group's stations. */
        override fun canDropOver(rv: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Simulates the move on a copy. If rebuilding a StationGroup with the group ids would
            // order the stations differently, the drop is refused.
            val moved = adapter.stations.toMutableList()
            moved.add(target.bindingAdapterPosition, moved.removeAt(current.bindingAdapterPosition))
            return StationGroup(moved, App.settings.groupStationIds).stations == moved
        }

        // A swipe-direction value of 0 turns off swiping for the row. User stations keep the START
        // and END directions given to the callback.
        override fun getSwipeDirs(rv: RecyclerView, holder: RecyclerView.ViewHolder): Int =
            if (isUserStation(adapter.stations[holder.bindingAdapterPosition])) super.getSwipeDirs(rv, holder) else 0

        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
            // The position is read before the delete. The list that follows is one shorter, so the
            // adapter setter also issues a full data-set change.
            val position = holder.bindingAdapterPosition
            stationService.deleteStations(listOf(adapter.stations[position].id))
            adapter.stations = stationService.stationGroupFromMem.stations
            adapter.notifyItemRemoved(position)
        }

        override fun isLongPressDragEnabled(): Boolean = false
    })

    /**
     * Registered in a field initializer, so registration happens before the fragment is created,
     * as the result API requires.
     */
    private val addStation = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val station = result.data?.let { AddStationActivity.getSelectedStation(it) }
        // A cancelled result, or one without a selected station, changes nothing.
        if (result.resultCode == Activity.RESULT_OK && station != null) {
            stationService.addUserStation(station)
            // refreshStations runs off the main thread, and its stations replace the rows. On
            // failure, only a warning is logged and the rows stay as they were.
            Single.fromCallable { stationService.refreshStations() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ adapter.stations = it.stations }, { Log.w(TAG, "Cannot reload the stations", it) })
        }
    }

    /**
     * A plain RecyclerView built in code, with the touch helper attached to it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@EditStationsFragment.adapter
            touchHelper.attachToRecyclerView(this)
        }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the add action never appears.
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        (activity as? androidx.appcompat.app.AppCompatActivity)?.supportActionBar?.setTitle(R.string.menu_edit_stations_title)
        // Rows are reloaded on every resume, so changes made elsewhere, such as a station added
        // from the directory, show up.
        adapter.stations = stationService.stationGroupFromMem.stations
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // MENU_ADD is the id onOptionsItemSelected matches.
        menu.add(0, MENU_ADD, 0, R.string.menu_add_station_title)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_ADD) {
            addStation.launch(AddStationActivity.getIntent(requireContext()))
            return true
        }
        @Suppress("DEPRECATION")
        return super.onOptionsItemSelected(item)
    }

    /**
     * Ids listed in the settings belong to the group. Any other station counts as one the listener
     * added.
     */
    private fun isUserStation(station: Station): Boolean = station.id !in App.settings.groupStationIds

    private class Row(val vb: ListItemDragndrppBinding) : RecyclerView.ViewHolder(vb.root)

    private inner class StationsAdapter : RecyclerView.Adapter<Row>() {
        var stations: List<Station> = emptyList()
            @SuppressLint("NotifyDataSetChanged")
            set(value) {
                // Only a change in size triggers a full refresh. Same-size replacements rely on
                // the caller's own notify call: moving within 5 rows keeps 5, so there is no
                // refresh, while removing one (5→4) refreshes everything.
                val changed = field.size != value.size
                field = value
                if (changed) notifyDataSetChanged()
            }

        override fun getItemCount(): Int = stations.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
            Row(ListItemDragndrppBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: Row, position: Int) {
            holder.vb.text1.text = StationsComposer.nameOf(stations[position])
            // Touching down on the handle starts the drag. Returning false lets the event continue
            // to the view.
            holder.vb.dragHandle.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) touchHelper.startDrag(holder)
                false
            }
        }
    }

    companion object {
        private const val TAG = "EditStationsFragment"
        private const val MENU_ADD = 1
    }
}
