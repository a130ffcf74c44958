/*
 * Shows a station's on-demand programs, either as a grid or as a list with a side panel of
 * letters, and reacts to LiveData from OnDemandFragmentViewModel. Station tabs come from
 * StreamPickerAdapter. Picking a tab stores selectedStation and asks the view model to load that
 * station, and the programs observer then fills both adapters. Menu items switch grid mode and
 * sort method, search text filters both adapters, and touches on the letter panel scroll the list.
 * onAttach must set onProgramSelectListener before onViewCreated hands it to the grid adapter.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseFragment
import com.calravel.commons.lang.MathUtils
import com.calravel.databinding.LayoutOnDemandBinding
import com.calravel.exception.ExceptionHandler
import com.calravel.pma.common.android.content.getColorCompat
import com.calravel.pma.common.android.content.getDrawableCompatWithColor
import com.calravel.pma.common.android.content.start
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.view.setAllTextsColor
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.feature.main.interactor.OnDemandFragmentModel
import com.calravel.pma.feature.main.presenter.OnDemandFragmentViewModel
import com.calravel.pma.feature.main.view.PagedTabsView
import com.calravel.pma.feature.main.view.StreamPickerAdapter
import com.calravel.pma.feature.main.view.getSelectedStation
import com.calravel.pma.feature.main.view.setAnyAvailable
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity

class OnDemandFragment : BaseFragment(R.layout.layout_on_demand) {
    private val vm by viewModels<OnDemandFragmentViewModel>()

    private val vb by viewBinding(LayoutOnDemandBinding::bind)

    private val pickerAdapter = StreamPickerAdapter.getOnDemandInstance()
    /**
     * Casts the adapter that onViewCreated installs, so it may only be read after that point.
     */
    private val gridAdapter: OnDemandGridAdapter
        get() = vb.newsGrid.adapter as OnDemandGridAdapter
    private val listAdapter: OnDemandListAdapter
        get() = vb.list.adapter as OnDemandListAdapter

    /**
     * Set only by onTabSelect. While it is null, filling the grid and sizing the grid are both
     * skipped.
     */
    private var selectedStation: Station? = null
    /**
     * Starts at -1, which no ordinal matches, so the first sort choice always reaches the view
     * model.
     */
    private var lastSelectedSortMethodIndex = -1
    /**
     * Both stay null until onCreateOptionsMenu runs, which is why every update goes through safe
     * calls.
     */
    private var menuItemMode: MenuItem? = null
    private var menuItemSort: MenuItem? = null

    interface OnProgramSelectListener {
        fun onProgramSelect(program: Program, sourceStation: Station)
    }

    /**
     * Set in onAttach, which runs before onViewCreated uses it.
     */
    private lateinit var onProgramSelectListener: OnProgramSelectListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that implements the interface takes program clicks. Otherwise they go to this
        // fragment's own onProgramSelect.
        onProgramSelectListener = if (context is OnProgramSelectListener) {
            context
        } else {
            object : OnProgramSelectListener {
                override fun onProgramSelect(program: Program, sourceStation: Station) {
                    this@OnDemandFragment.onProgramSelect(program, sourceStation)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initTabs(arguments)
        populateAlphabet(vb.sideIndex)
        vb.newsGrid.adapter = OnDemandGridAdapter(onProgramSelectListener)
        vb.list.adapter = OnDemandListAdapter(view.context)
        // The list can hold alphabet entries added by decorateWithAlphabet, so only Program items
        // start navigation.
        vb.list.setOnItemClickListener { parent, view, position, id ->
            val item = parent.adapter.getItem(position)
            if (item is Program) {
                onProgramSelectListener.onProgramSelect(item, selectedStation!!)
            }
        }
        vb.sideIndex.setOnTouchListener(::onTouchAlphabetPanel)
        vb.indicator.onTabSelectListener = (object : PagedTabsView.OnTabSelectListener {
            override fun onTabSelect(i: Int) {
                this@OnDemandFragment.onTabSelect(i)
            }
        })

        // Errors are passed to ExceptionHandler only while the fragment is attached to an
        // activity.
        vm.error().observe(viewLifecycleOwner) {
            val error = it
            if (activity != null && error != null) {
                ExceptionHandler.handle(activity!!, error)
            }
        }

        vm.gridMode().observe(viewLifecycleOwner) {
            toggleGrid(it)
            updateMenuIcon(it)
        }

        // The sort menu item follows this value, once the menu exists.
        vm.navigation().observe(viewLifecycleOwner) {
            menuItemSort?.isVisible = it
        }

        // Puts the grid or list back into view first. The grid gets the raw items with the current
        // station, and the list gets them with alphabet entries added.
        vm.programs().observe(viewLifecycleOwner) {
            toggleGrid(vm.isGrid)
            selectedStation?.let { station -> gridAdapter.setItems(it, station) }
            listAdapter.setItems(vm.decorateWithAlphabet(it))
        }

        vm.progress().observe(viewLifecycleOwner) {
            vb.progressBar.isVisible = it
        }

        // Loads the tab that initTabs chose, which gives the first programs emission.
        onTabSelect(pickerAdapter.selectedIndex)
    }

    private fun initTabs(arguments: Bundle?) {
        val app = App.ctx()!!
        val availableStations = app.model().stations
        with(pickerAdapter) {
            setAnyAvailable(availableStations, app.model().liveSelectedStationIndex)
            // With only one station there is nothing to switch between, so the tab strip is
            // hidden.
            vb.indicator.visibility = if (count > 1) View.VISIBLE else View.GONE
        }

        // A missing argument and -1 both count as no request. An id the adapter does not know, so
        // that getStationIndexById returns -1, leaves the adapter's current selection as it is.
        val stationId = arguments?.getInt("stationId", -1)?.takeIf { it != -1 }
        if (stationId != null) {
            val initialStationIndex = pickerAdapter.getStationIndexById(stationId)
            if (initialStationIndex != -1) {
                pickerAdapter.selectedIndex = initialStationIndex
            }
        }
        if (pickerAdapter.count == 1) {
            pickerAdapter.selectedIndex = 0
        }
        // If no earlier step chose a tab, the first station is used, so onTabSelect never receives
        // -1 from here.
        if (pickerAdapter.selectedIndex == -1) {
            pickerAdapter.selectedIndex = 0
        }
        vb.indicator.selectedTabIndex = pickerAdapter.selectedIndex
        vb.indicator.setDataAdapter(pickerAdapter, vb.pageIndicator)
    }

    private fun populateAlphabet(view: LinearLayout) {
        val context = view.context

        // Adds one equal-sized TextView per ALPHABET entry, in order. displayListItem relies on
        // that order and on the equal heights to turn a touch into a letter.
        for (s in OnDemandFragmentViewModel.ALPHABET) {
            val letterView = TextView(context).apply {
                text = s
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                textSize = 10.0f
                setTypeface(null, Typeface.BOLD)
                setTextColor(context.getColorCompat(R.color.gray))
            }
            view.addView(letterView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.apply {
            setTitle(R.string.menu_on_demand_title)
            setDisplayShowTitleEnabled(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        vb.indicator.notifyDataSetChanged()
        // A rotation changes the grid's width, so the column count is worked out again.
        setupGridView(selectedStation)
        super.onConfigurationChanged(newConfig)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first stops repeated calls from adding the items a second time.
        menu.clear()
        inflater.inflate(R.menu.ondemand_menu, menu)
        menuItemMode = menu.findItem(R.id.menu_mode)
        menuItemSort = menu.findItem(R.id.menu_sort)

        // gridMode may have emitted before the menu existed, so the icon is synced here.
        updateMenuIcon(vm.isGrid)

        val searchItem = menu.findItem(R.id.action_search).actionView
        val searchView = searchItem as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Filters on every keystroke. Submit returns false and so leaves the default handling
            // in place.
            override fun onQueryTextChange(newText: String): Boolean {
                this@OnDemandFragment.filterContent(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        searchView.setAllTextsColor(R.color.actionbar_icons)
    }

    /**
     * Both adapters are filtered, so switching between grid and list keeps the query applied.
     */
    internal fun filterContent(newText: String) {
        gridAdapter.filter.filter(newText)
        listAdapter.filter.filter(newText)
    }

    private fun onNavigationItemSelected(sortMethodIndex: Int) {
        // Choosing the sort that is already active sends nothing to the view model.
        if (lastSelectedSortMethodIndex == sortMethodIndex) return
        lastSelectedSortMethodIndex = sortMethodIndex
        vm.selectSortMethod(sortMethodIndex)
    }

    private fun onTabSelect(position: Int) {
        val selectedStation = pickerAdapter.getSelectedStation(position)
        // If no station resolves, the previous selection and data are kept.
        if (selectedStation == null) {
            Log.w(TAG, "Can't select station for on-demand")
            return
        }

        this.selectedStation = selectedStation
        vm.selectStation(selectedStation)
    }

    private fun updateMenuIcon(grid: Boolean) {
        menuItemMode?.run {
            // The headline icon is shown while in grid mode and the module icon while in list
            // mode.
            icon = if (grid) {
                requireContext().getDrawableCompatWithColor(R.drawable.ic_view_headline_24, R.color.actionbar_icons)
            } else {
                requireContext().getDrawableCompatWithColor(R.drawable.ic_view_module_24, R.color.actionbar_icons)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_mode -> vm.toggleGridMode()
            // The view model receives the SortMethod ordinal, not the enum value.
            R.id.menu_all -> onNavigationItemSelected(OnDemandFragmentModel.SortMethod.ALL.ordinal)
            R.id.menu_popular -> onNavigationItemSelected(OnDemandFragmentModel.SortMethod.POPULAR.ordinal)
            R.id.menu_recent -> onNavigationItemSelected(OnDemandFragmentModel.SortMethod.RECENT.ordinal)
        }
        // Every item, handled here or not, also goes to super, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    private fun onTouchAlphabetPanel(v: View, event: MotionEvent): Boolean {
        displayListItem(event.y)
        // Returns false, so the touch is not reported as consumed.
        return false
    }

    private fun toggleGrid(grid: Boolean) {
        if (grid) {
            vb.listContainer.visibility = View.GONE
            vb.sideIndex.setDisplaying(false)
            vb.newsGrid.visibility = View.VISIBLE
            setupGridView(selectedStation)
        } else {
            vb.newsGrid.visibility = View.GONE
            vb.listContainer.visibility = View.VISIBLE
            // The letter panel is shown only in list mode and only when sorted by ALL.
            vb.sideIndex.setDisplaying(vm.sortMethod == OnDemandFragmentModel.SortMethod.ALL)
        }
    }

    private fun onProgramSelect(program: Program, sourceStation: Station) {
        if (program.isShow) {
            // A show with no showId is logged and ignored.
            val showId = program.showId ?: let {
                Log.w(TAG, "No showId provided")
                return
            }
            ShowActivity.starter(
                showId,
                program.title,
                ShowActivity.MetricsBundle.from(sourceStation)
            ).start(requireActivity())
        } else {
            ProgramDetailsActivity.start(
                requireActivity(),
                program,
                ProgramScreenMetricsBundle.from(sourceStation)
            )
        }
    }

    private fun setupGridView(station: Station?) {
        if (station == null) return

        val res = resources
        // A PBS cell is the box width plus padding on both sides. For example, a 200px box with
        // 16px padding gives 232px.
        val cellWidth = with(station) {
            if (isPbsOnDemand) {
                res.getDimension(R.dimen.ondemand_pbs_box_width) + 2f * res.getDimension(R.dimen.ondemand_pbs_padding)
            } else {
                res.getDimension(R.dimen.ondemand_box_size)
            }
        }
        // Posted so that the grid has a measured width. The guard skips the work if the fragment
        // was detached before the callback runs.
        vb.newsGrid.post {
            if (!isAdded || view == null) {
                return@post
            }
            val width = vb.newsGrid.width
            // For example, a width of 1080 with cells of 300 gives 3.6, which truncates to 3
            // columns. A grid narrower than one cell still gets 1 column.
            val numColumns = (width / cellWidth).toInt().coerceAtLeast(1)

            val gridLayoutManager = GridLayoutManager(context, numColumns)
            vb.newsGrid.layoutManager = gridLayoutManager
        }
    }

    private fun displayListItem(sideIndexY: Float) {
        val alphabetSize = OnDemandFragmentViewModel.ALPHABET.size
        // The panel is split into equal slices, one per letter. With 26 letters and a height of
        // 520, each slice is 20, so y = 45 maps to index 2.
        val itemHeight = vb.sideIndex.height.toFloat() / alphabetSize
        // Clamping keeps touches above or below the panel on the first or last letter.
        val index = MathUtils.clamp((sideIndexY.toDouble() / itemHeight).toInt(), 0, alphabetSize - 1)
        val letter = OnDemandFragmentViewModel.ALPHABET[index]
        // A letter with no entry in alphabetIndexer scrolls to the top of the list.
        val position = vm.programsComposer.alphabetIndexer[letter] ?: 0
        vb.list.setSelection(position)
    }

    companion object {
        private const val TAG = "OnDemandFragment"
    }
}
