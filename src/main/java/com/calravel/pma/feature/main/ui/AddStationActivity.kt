/*
 * Shows a station picker with four tabs (all, news/talk, music, local), a search box and a letter
 * side index over one list view. loadStations fills allStations once on a background task, using a
 * process-wide soft cache, and then opens the first tab. Each tab change rebuilds the list,
 * through StationsComposer for the letter-grouped tabs or LocationComposer for the local tab. Each
 * tab change also replaces currentStations, which search then filters. Picking a station either
 * saves its id and finishes with RESULT_OK, when the launch intent carries EXTRA_SELECTED_STATION,
 * or starts LoadStationInfoTask behind a progress dialog.
 */
package com.calravel.pma.feature.main.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.commons.android.app.Permissions
import com.calravel.commons.android.location.LocationProvider
import com.calravel.commons.lang.LangUtils
import com.calravel.component.BaseStationAdapter
import com.calravel.component.LocalStationAdapter
import com.calravel.component.LocationComposer
import com.calravel.dao.AndroidPullStationDao
import com.calravel.databinding.LayoutAddStationBinding
import com.calravel.exception.ExceptionHandler
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.main.pres.StationsComposer
import com.calravel.pma.feature.main.view.TabPageAdapter
import com.calravel.pma.feature.main.view.TabPageIndicator
import com.calravel.utils.DialogUtils
import com.calravel.utils.StringUtils

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiConsumer

import java.lang.ref.SoftReference
import java.util.Locale

/**
 * The activity is its own tab data adapter and tab listener; onCreate hands this instance to the
 * indicator.
 */
class AddStationActivity : BaseActivity(), TabPageIndicator.OnTabChangedListener, TabPageAdapter, AdapterView.OnItemClickListener  {
    private val vb: LayoutAddStationBinding by viewBinding(LayoutAddStationBinding::inflate)

    private val listView: ListView
        get() = vb.list
    private val sideIndex: LinearLayout
        get() = vb.sideIndex
    private val tabIndicator: TabPageIndicator
        get() = vb.indicator

    private var searchView: SearchView? = null
    /**
     * True while a non-empty query is applied; resetSearchMode does nothing unless it is set.
     */
    private var searchMode = false
    /**
     * Fixed in onCreate from whether the launch extras hold EXTRA_SELECTED_STATION;
     * onStationSelect uses it to choose between saving the id and loading station info.
     */
    private var isFavouriteSelection = false
    /**
     * Pending permission-plus-location chain for the local tab; it is disposed on tab change and
     * in onDestroy.
     */
    private var locationRequest: Disposable? = null
    private val stationsComposer = StationsComposer()
    private val locationComposer = LocationComposer()
    private var currentLocation: Location? = null
    /**
     * Full sorted list, filled once by loadStations; the tabs only read it.
     */
    private val allStations: MutableList<Station> = mutableListOf()
    /**
     * Rows the current tab shows, and the source that search filters; the local tab sets it to the
     * nearby stations only.
     */
    private var currentStations = mutableListOf<Station>()
    /**
     * Reused buffer that is cleared on every filterList call and then given to the adapter.
     */
    private val filteredStations: MutableList<Station> = mutableListOf()
    /**
     * Maps a letter to its list position; updateListView replaces it for each letter-grouped tab.
     */
    private var alphabetIndexer: Map<Char, Int> = mapOf<Char, Int>().withDefault { 0 }
    /**
     * Letter count, used to divide the side index height into equal slots.
     */
    private var indexListSize = 0
    private var searchMenuItem: MenuItem? = null
    /**
     * Submit and change both apply any non-empty text; empty text returns false and leaves the
     * list as it is, because collapsing the search item does the clearing.
     */
    private val onQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            return if (query.isNotEmpty()) {
                searchMode = true
                filterList(query)
                true
            } else {
                false
            }
        }

        override fun onQueryTextChange(newText: String): Boolean {
            if (newText.isNotEmpty()) {
                searchMode = true
                filterList(newText)
                return true
            } else {
                return false
            }
        }
    }
    private val onSearchExpandListener = object : MenuItem.OnActionExpandListener {
        // Collapsing the search item leaves search mode and restores the unfiltered
        // currentStations.
        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            searchMode = false
            filterList("")
            return true
        }

        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(vb.root)

        supportActionBar?.apply {
            setTitle(R.string.menu_add_station_title)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
        }

        listView.onItemClickListener = this
        tabIndicator.dataAdapter = this
        tabIndicator.onTabChangedListener = this
        // Any value under the key counts; only its presence is checked.
        isFavouriteSelection = intent.extras?.get(EXTRA_SELECTED_STATION) != null

        // start data load
        loadStations()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Requires an action bar; the !! throws if there is none. The SearchView uses the bar's
        // themed context.
        val supportActionBar = supportActionBar!!
        searchView = SearchView(supportActionBar.themedContext).apply {
            queryHint = getString(R.string.search_hint)
            setOnQueryTextListener(onQueryTextListener)
        }

        val item = menu.add(getString(R.string.add_station_activity_search))
        item.setIcon(R.drawable.abc_ic_search_api_material)
        item.actionView = searchView
        // The collapse-action-view flag lets the item expand into the SearchView and call
        // onSearchExpandListener when it collapses.
        item.setShowAsAction(
            MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
        )
        item.setOnActionExpandListener(onSearchExpandListener)
        searchMenuItem = item
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        // The result is set before super so the caller sees RESULT_CANCELED on back.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Disposing the location chain also dismisses its progress dialog through doOnDispose.
        locationRequest?.dispose()
        super.onDestroy()
    }

    /**
     * Any position outside 0..3 gets an empty title.
     */
    override fun getPageTitle(position: Int): String {
        return when (position) {
            TAB_ALL -> {
                getString(R.string.button_all)
            }

            TAB_NEWS -> {
                getString(R.string.button_news_talk)
            }

            TAB_MUSIC -> {
                getString(R.string.button_music)
            }

            TAB_LOCAL -> {
                getString(R.string.button_local)
            }

            else -> ""
        }
    }

    override fun getActiveIcon(position: Int): String? {
        return null
    }

    override fun getInactiveIcon(position: Int): String? {
        return null
    }

    override fun getCount(): Int {
        return TAB_COUNT
    }

    /**
     * The pending location lookup is dropped first, so a late fix cannot replace the new tab's
     * list. Search is reset next, while currentStations still holds the old tab, and
     * updateListView then replaces the list.
     */
    override fun onTabChanged(position: Int) {
        locationRequest?.dispose()
        resetSearchMode()
        when (position) {
            TAB_ALL -> updateListView(allStations)
            // Matching is exact and case-sensitive on the format field.
            TAB_NEWS -> updateListView(filterStations(allStations, "news"))
            TAB_MUSIC -> updateListView(filterStations(allStations, "music"))
            TAB_LOCAL -> processLocal()
        }
    }

    /**
     * The as? cast skips rows whose item is not a Station, so clicks on those rows do nothing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        (listView.adapter.getItem(position) as? Station)
            ?.let {
                onStationSelect(it)
            }
    }

    private fun onStationSelect(station: Station) {
        val stationId = station.id
        // In favourite-selection mode, the id goes straight to settings and the screen closes
        // without loading station info.
        if (isFavouriteSelection) {
            App.settings.stationId = stationId
            setResult(RESULT_OK)
            finish()
            return
        }
        loadStationInfoInBackground(stationId)
    }

    private fun loadStations() {
        val progressDialog = DialogUtils.showProgressDialog(this)

        object : AsyncTask<Void, Unit, Exception?>() {

            override fun doInBackground(vararg params: Void): Exception? {
                try {
                    // Reuses the soft-cached list unless it is missing or the collector has
                    // cleared it; otherwise the list is fetched and cached again.
                    val stations = sStationsCache?.get() ?: run {
                        AndroidPullStationDao.getAllStations()
                            .also {
                                sStationsCache = SoftReference(it)
                            }
                    }
                    allStations.addAll(stations)
                    // Sorts by Station's own natural ordering.
                    allStations.sort()
                } catch (e: Exception) {
                    // The exception is returned instead of thrown, so onPostExecute can report it
                    // on the UI thread.
                    return e
                }

                return null
            }

            override fun onPostExecute(e: Exception?) {
                e?.apply {
                    ExceptionHandler.handle(this@AddStationActivity, this)
                } ?: run {
                    onTabChanged(0)
                }

                // Dismissed on both success and failure.
                progressDialog.dismiss()
            }

        }.execute()
    }

    /**
     * The adapter rows and the letter indexer are both built from the same states map.
     */
    private fun updateListView(stations: MutableList<Station>) {
        currentStations = stations
        stationsComposer.createStatesMap(currentStations).let { map ->
            stationsComposer.aggregate(map).let { aggregated ->
                listView.adapter = BaseStationAdapter(this, aggregated)
            }
            alphabetIndexer= stationsComposer.createAlphabetIndexer(map, StringUtils.alphabet)
        }

        initSideIndex()
    }

    /**
     * The location must be set on the composer before aggregate, which receives the two distance
     * labels.
     */
    private fun updateListViewForLocal(stations: MutableList<Station>, location: Location?) {
        locationComposer.currentLocation = location
        locationComposer.aggregate(
            stations, getString(R.string.dinstance100), getString(R.string.dinstance250)
        ).let { aggregate ->
            listView.adapter = LocalStationAdapter(
                this@AddStationActivity, aggregate
            )
        }
        // Read after aggregate, so search on this tab filters only the nearby stations.
        currentStations = locationComposer.nearbyStations
        // The local list has no letter index, so the side strip is hidden.
        sideIndex.visibility = View.GONE
    }

    private fun loadStationInfoInBackground(stationId: Int) {
        DialogUtils.showProgressDialog(this).apply {
            // The progress dialog is handed to the task together with the activity.
            LoadStationInfoTask(stationId, this@AddStationActivity, this).execute()
        }
    }

    private fun initSideIndex() {
        sideIndex.visibility = View.VISIBLE
        // Old letters are removed first so repeated tab switches do not stack letters.
        sideIndex.removeAllViews()
        indexListSize = StringUtils.alphabet.size
        for (element in StringUtils.alphabet) {
            val indexTextView = TextView(this).apply {
                text = element.toString()
                gravity = Gravity.CENTER
                textSize = 10f
                setTypeface(null, Typeface.BOLD)
                setTextColor(resources.getColor(R.color.gray))
                // Each letter has weight 1, so the letters split the strip height equally;
                // displayListItem relies on this equal split.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
                )
            }
            sideIndex.addView(indexTextView)
        }
        // Returning false leaves the touch event unconsumed.
        sideIndex.setOnTouchListener { _, event ->
            sideIndexY = event.y
            displayListItem()
            false
        }
    }

    private fun displayListItem() {
        // The touch y is divided by the slot height. For example, a 520 px strip with 26 letters
        // has 20 px slots, so y=130 gives index 6. A touch at the very bottom, y=520, gives 26 and
        // is clamped to 25.
        val itemIndex = (sideIndexY / (sideIndex.height.toDouble() / indexListSize)).toInt().let {
            if (it >= StringUtils.alphabet.size) {
                StringUtils.alphabet.size - 1
            } else {
                it
            }
        }
        listView.setSelection(alphabetIndexer[StringUtils.alphabet[itemIndex]]!!)
    }

    private fun resetSearchMode() {
        // collapseActionView also fires onMenuItemActionCollapse.
        if (searchMode) {
            searchMenuItem?.run {
                collapseActionView()
            }
            searchMode = false
            filterList("")
        }
    }

    private fun filterStations(allStations: MutableList<Station>, format: String): MutableList<Station> {
        return allStations
            .filter { it.format == format }
            .toMutableList()
    }

    /**
     * Empty text restores all of currentStations. Results use the flat BaseStationAdapter even on
     * the local tab, so filtered rows lose their grouping.
     */
    internal fun filterList(inputText: String) {
        filteredStations.clear()

        if (inputText.isEmpty()) {
            filteredStations.addAll(currentStations)
        } else {
            currentStations.filterTo(filteredStations) {
                isStationContains(it, inputText)
            }
        }
        listView.run{
            adapter = BaseStationAdapter(this@AddStationActivity, filteredStations)
        }

    }

    /**
     * filter by the station display name, station name, station tagline
     */
    private fun isStationContains(station: Station, inputText: String): Boolean {
        // Empty input matches every station.
        if (!LangUtils.isEmpty(inputText)) {
            // A station matches when any of the three fields contains the input, ignoring case; a
            // null field never matches non-null input.
            if (!station.displayName.containsIgnoreCaseAndNull(inputText)
                && !station.name.containsIgnoreCaseAndNull(inputText)
                && !station.tagline.containsIgnoreCaseAndNull(inputText)
            ) {
                return false
            }
        }
        return true
    }

    private fun processLocal() {
        DialogUtils.showProgressDialog(this).let {
            // Permission is requested first, then only the first location is taken. doOnEvent
            // dismisses the dialog on success, error or empty completion. An error shows the
            // no-location dialog, and empty completion leaves the list unchanged.
            locationRequest = Permissions.locations().on(this)
                .andThen(LocationProvider.locations(this))
                .firstElement()
                .doOnEvent(ProcessLocalObserver(it))
                .doOnDispose { it.dismiss() }
                .subscribe(
                    {
                        applyLocation(it)
                    },
                    {
                        DialogUtils.showDialog(
                            this, R.string.local_title, R.string.local_no_location
                        )
                    }
                )
        }
    }

    private fun applyLocation(location: Location) {
        // Each coordinate is logged only when INFO logging is enabled for the tag.
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "longitude: " + location.longitude)
        }
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "latitude: " + location.latitude)
        }
        showLocalStations(location)
    }

    private fun showLocalStations(location: Location) {
        updateListViewForLocal(allStations, location)
    }

    /**
     * Dismisses the dialog whatever the outcome; both arguments are ignored.
     */
    internal class ProcessLocalObserver(
        private val progressDialog: ProgressDialog
    ) : BiConsumer<Location?, Throwable?> {

        override fun accept(location: Location?, throwable: Throwable?) {
            progressDialog.dismiss()
        }
    }

    companion object {
        private const val TAG = "AddStationActivity"
        private const val TAB_ALL: Int = 0
        private const val TAB_NEWS: Int = 1
        private const val TAB_MUSIC: Int = 2
        private const val TAB_LOCAL: Int = 3
        private const val TAB_COUNT: Int = 4

        /**
         * Read in onCreate to choose the selection mode, and read again by getSelectedStation on a
         * result intent.
         */
        internal val EXTRA_SELECTED_STATION = App.keys.extra("SELECTED_STATION")
        private val EXTRA_SELECT_STATION = App.keys.extra("SELECT_STATION")

        /**
         * Shared by every instance in the process; the soft reference lets memory pressure drop
         * the list, and the next load refetches it.
         */
        private var sStationsCache: SoftReference<List<Station>?> = SoftReference(null)

        fun getIntentSelectPrimaryStation(activity: Activity?): Intent {
            return Intent(activity, AddStationActivity::class.java).putExtra(
                EXTRA_SELECT_STATION, true
            )
        }

        fun getIntent(ctx: Context?): Intent {
            return Intent(ctx, AddStationActivity::class.java)
        }

        fun getSelectedStation(data: Intent): Station? {
            return data.getSerializableExtra(EXTRA_SELECTED_STATION) as Station?
        }

        /**
         * True if both strings are non-null and [s2] occurs in this one ignoring case,
         * or if both are equal.
         */
        internal fun String?.containsIgnoreCaseAndNull(s2: String?): Boolean {
            // For example, null with null gives true, "Rock FM" with "fm" gives true, and null
            // with "a" gives false.
            return (this != null && s2 != null && this.containsIgnoreCase(s2)) || this == s2
        }

        /**
         * Locale.ROOT keeps lowercasing independent of the device locale, such as Turkish dotted
         * and dotless i.
         */
        private fun String.containsIgnoreCase(s2: String) = lowercase(Locale.ROOT).contains(
            s2.lowercase(Locale.ROOT)
        )

        /**
         * Last touch y on the side index, in the strip's own coordinates; it lives in the
         * companion, so all instances share it.
         */
        private var sideIndexY = 0F
    }
}
