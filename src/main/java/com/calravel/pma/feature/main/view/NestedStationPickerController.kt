/*
 * Connects a PagedTabsView of first-level stations to station selection: selecting a tab picks
 * that station, while clicking a tab with more than one child opens a dialog listing the children.
 * Both paths end in performSelectStation, which notifies the listener and stores the id locally
 * and in SelectedChannelIdRepo. The stored id goes to each newly opened dialog's adapter to mark
 * the current child. Construction restores the tab from the initial station's parent and registers
 * this controller as the view's click and select listener.
 */
package com.calravel.pma.feature.main.view

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.model.entity.StationGroup
import com.calravel.pma.common.android.content.getColorCompat
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Controller is responsible for displaying currently selected station and station picker tabs
 * which can be used to switch between different categories of stations.
 * A tab with more than one child station presents additional popup menu where user can select an exact station.
 */
class NestedStationPickerController(
        private val stationIndicator: PagedTabsView,
        private val stationGroup: StationGroup,
        initialStationIndex: Int
) : PagedTabsView.OnTabClickListener, PagedTabsView.OnTabSelectListener {

    /**
     * Hilt entry point on the singleton component, used to fetch the repository because this
     * controller is built with plain constructor arguments.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface InjectionEntryPoint {
        fun injectChannelSelectionState(): SelectedChannelIdRepo
    }

    private val context: Context = stationIndicator.context
    private val selectedChannelIdRepo: SelectedChannelIdRepo =
        EntryPointAccessors
            .fromApplication(context, InjectionEntryPoint::class.java)
            .injectChannelSelectionState()

    var listener: OnStationSelectListener? = null

    /**
     * Id of the last chosen station; 0 until performSelectStation runs, so a dialog opened before
     * any selection marks only a child whose id is 0.
     */
    private var selectedId = 0

    init {
        // manually restoring indicator to the first level parent of the initial station
        val station = stationGroup.searchParent(stationGroup[initialStationIndex])
        stationIndicator.selectedTabIndex = stationGroup.getFirstLevelStations().indexOf(station)
        stationIndicator.onTabClickListener = this
        stationIndicator.onTabSelectListener = this
    }

    /**
     * Returns true only after opening the dialog, i.e. for a station with two or more children;
     * with zero or one child it returns false.
     */
    override fun onTabClick(position: Int): Boolean {
        val station = stationGroup.getFirstLevelStations()[position]
        val children = stationGroup.getChildStationsFor(station)
        if (children.size > 1) {
            showChildrenPicker(position, children)
            return true
        }
        return false
    }

    override fun onTabSelect(position: Int) {
        val station = stationGroup.getFirstLevelStations()[position]
        performSelectStation(station)
    }

    private fun showChildrenPicker(position: Int, children: List<Station>) {
        val popupContext = stationIndicator.context!!

        // popup layout where children list is wrapped with title and divider:
        val popupView = LinearLayout(popupContext).apply { orientation = LinearLayout.VERTICAL }
        // Title 72dp high, then a 1dp divider, then the list; the -1 sizes are MATCH_PARENT.
        popupView.addView(
            createTitle(popupContext),
            -1,
            Ui.dp2px(popupContext, 72f)
        )
        popupView.addView(createDivider(popupContext), -1, Ui.dp2px(popupContext, 1f))

        // list view
        val listView = createListView(popupContext)
        popupView.addView(listView, -1, -1)

        // list view adapter:
        val adapter = NestedStationPickerAdapter(popupContext, selectedId.toLong(), children)
        listView.adapter = adapter

        val dialog = AlertDialog.Builder(popupContext).setView(popupView).create()

        // click handler is attached to the list of children
        listView.setOnItemClickListener { _, _, itemPosition, _ ->
            val station = adapter.getItem(itemPosition)
            // show station name in the tab
            stationIndicator.selectedTabIndex = position
            // manual invalidate of the tabs
            stationIndicator.notifyDataSetChanged()
            performSelectStation(station)
            dialog.dismiss()
        }
        dialog.show()
        val window = dialog.window!!
        // popup width is taken from resources
        val displayWidth = popupContext.resources.getDimensionPixelOffset(
            R.dimen.stream_popup_width
        )
        // Applied after show(), once the dialog window exists; width comes from resources and
        // height wraps the content.
        window.setLayout(displayWidth, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Called from tab selection and from the dialog; the listener runs before selectedId and the
     * repository are updated.
     */
    fun performSelectStation(station: Station) {
        listener?.onStationSelect(station)
        selectedId = station.id

        selectedChannelIdRepo.setSelectedChannelId(selectedId)
    }

    private fun createTitle(context: Context): TextView {
        val titleView = TextView(context)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        titleView.setText(R.string.select_a_stream)
        titleView.setBackgroundColor(
            context.getColorCompat(R.color.stream_popup_title_bg_mask)
        )
        titleView.setTextColor(context.getColorCompat(R.color.stream_popup_title_text))
        titleView.gravity = Gravity.CENTER
        return titleView
    }

    private fun createDivider(context: Context): View {
        val view = View(context)
        view.setBackgroundColor(context.getColorCompat(R.color.stream_popup_title_divider))
        return view
    }

    private fun createListView(context: Context): ListView {
        val listView = ListView(context)
        listView.setBackgroundColor(context.getColorCompat(R.color.stream_popup_background))
        listView.setDivider(ColorDrawable(context.getColorCompat(R.color.stream_popup_item_divider)))
        listView.dividerHeight = Ui.dp2px(context, 1f)
        return listView
    }

    /**
     * Listener for hub stream selection.
     */
    fun interface OnStationSelectListener {
        /**
         * The parameter is nullable, though this controller only passes non-null stations.
         */
        fun onStationSelect(station: Station?)
    }
}
