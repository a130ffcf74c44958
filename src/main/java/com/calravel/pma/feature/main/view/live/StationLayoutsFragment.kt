/*
 * Builds in code a RecyclerView that uses StationLayoutLayoutManager and StationLayoutAdapter,
 * then ties it to StationLayoutsViewModel. onViewCreated observes the view model's LiveData with
 * the view lifecycle to push item lists to the adapter, set the background, scroll to a position
 * and rebind the whole list. It also collects the reloading flow only while the view is at least
 * started. A configuration change asks the view model to reload, and newInstance stores the
 * station id in the arguments.
 */
package com.calravel.pma.feature.main.view.live

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class StationLayoutsFragment : Hilt_StationLayoutsFragment() {

    private val vm: StationLayoutsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = RecyclerView(inflater.context)
        val layoutManager = StationLayoutLayoutManager(inflater.context)
        recyclerView.layoutManager = layoutManager
        // Keeps at most one off-screen item view ready for reuse without rebinding.
        recyclerView.setItemViewCacheSize(1)
        recyclerView.adapter = StationLayoutAdapter(this);
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view as RecyclerView
        val adapter = recyclerView.adapter as StationLayoutAdapter

        vm.items.observe(viewLifecycleOwner) {
            adapter.setViewCollection(it, force = false)
        }

        vm.backgroundState.observe(viewLifecycleOwner) {
            // Any other background value goes to errorInDebug, whose body is empty, so the
            // background stays as it was.
            when (it) {
                is StationLayoutsViewModel.Background.Default ->
                    view.setBackgroundColor(it.color)

                StationLayoutsViewModel.Background.ForNewsRiver ->
                    view.setBackgroundResource(R.color.river_view_background)

                else -> errorInDebug()
            }
        }

        vm.scrollPos.observe(viewLifecycleOwner) {
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(it, 0)
        }

        vm.invalidateList.observe(viewLifecycleOwner) {
            // Full rebind; on the next layout this also reaches onItemsChanged in the layout
            // manager, which clears its measured-size cache.
            adapter.notifyDataSetChanged()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Emitted values are ignored; collecting only keeps the flow active, cancelled on
                // stop and restarted on start by repeatOnLifecycle.
                vm.reloading.collect {}
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        vm.reload()
    }

    private fun errorInDebug() {}

    companion object {
        /**
         * Arguments key for the station id; nothing in this class reads it back.
         */
        private const val ARG_STATION_ID = "station_id"
        fun newInstance(station: Station) = StationLayoutsFragment().apply {
            arguments = bundleOf(ARG_STATION_ID to station.id)
        }
    }
}
