/*
 * Shows the news feeds of the station picked in a tab strip as an expandable list, with one group
 * per feed and its segments as children. Picking a tab calls reloadNews, which clears the list and
 * calls updateNewsFeeds. That cancels any running download and starts downloadNextNewsFeed, which
 * runs one DownloadNewsSegmentsTask per feed of mCurrentStation in turn; each task's onPostExecute
 * adds its feed to newsFeeds and starts the next. After the last feed the time is saved under
 * LAST_NEWS_DOWNLOAD and mIsListDataAvailable turns on, which makes the refresh menu item visible.
 * Tapping a segment opens its details, and tapping a feed header can open the category screen.
 */
package com.calravel.news

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseFragment
import com.calravel.commons.lang.LangUtils
import com.calravel.databinding.FragmentNewsBinding
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.element.feeds.LiveFeeds
import com.calravel.pma.feature.main.view.SegmentDetailsActivity
import com.calravel.pma.feature.main.view.PagedTabsView
import com.calravel.pma.feature.main.view.StreamPickerAdapter
import com.calravel.pma.feature.main.view.getSelectedStation
import com.calravel.pma.feature.main.view.setAnyAvailable
import com.calravel.rbm.impl.TimeUtils
import java.net.MalformedURLException
import java.net.URL

/**
 * Acts as its own group and child click listener for the news list.
 */
class NewsFragment : BaseFragment(),
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {

    /**
     * Holds the stations behind the tabs and the selectedIndex used by onActivityCreated and
     * onGroupClick.
     */
    private val pickerAdapter = StreamPickerAdapter.getNewsInstance()

    private var mRefreshMenuItem: MenuItem? = null
    private var newsFeeds: ArrayList<NewsFeedModel> = ArrayList()
    private var mSharedPreferences: SharedPreferences? = null
    private var mPauseListener: PauseOnScrollListener? = null
    /**
     * Holds only the most recent feed task; a cancelled AsyncTask does not run onPostExecute, so
     * cancelling it ends the old download chain.
     */
    private var downloadTask: AsyncTask<Void, Void, *>? = null
    private var expandedNewsAdapter: ExpandedNewsAdapter? = null
    private var mCurrentStation: Station? = null
    /**
     * Index of the next feed in mCurrentStation.newsFeeds to fetch; downloadNextNewsFeed advances
     * it after starting each task.
     */
    private var mCurrentUpdatingNewsFeedPosition = 0
    /**
     * True after a full pass over the station's feeds; it decides refresh item visibility and
     * whether onPostExecute pushes partial results to the adapter.
     */
    private var mIsListDataAvailable = false

    /**
     * Set to null in onDestroyView, so tasks that finish later check it before touching views.
     */
    private var vb: FragmentNewsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        vb = FragmentNewsBinding.inflate(inflater, container, false)
        return vb!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val actionBar = actionBar
        LangUtils.assertion(actionBar != null, "action bar is null")
        actionBar!!.setTitle(R.string.menu_news_title)

        // Pauses image loading during flings but not during ordinary scrolling.
        mPauseListener = PauseOnScrollListener(ImageLoader.getInstance(), false, true)

        expandedNewsAdapter = ExpandedNewsAdapter(requireContext(), newsFeeds)

        LangUtils.assertion(vb != null, "What a terrible failure! Called in onActivityCreated")
        vb!!.newsList.setOnScrollListener(mPauseListener)
        vb!!.newsList.setAdapter(expandedNewsAdapter)
        vb!!.newsList.setOnChildClickListener(this)
        vb!!.newsList.setOnGroupClickListener(this)
        vb!!.newsList.setVisibility(View.VISIBLE)

        val stations = App.ctx()!!.model().stations
        val index = App.ctx()!!.model().liveSelectedStationIndex

        pickerAdapter.setAnyAvailable(stations, index)

        vb!!.indicator.setDataAdapter(pickerAdapter, vb!!.pageIndicator)
        vb!!.indicator.onTabSelectListener = PagedTabsView.OnTabSelectListener(this::onTabSelect)
        vb!!.indicator.setCurrentItem(pickerAdapter.selectedIndex)
        vb!!.indicator.setDisplaying(pickerAdapter.count > 1)

        // Must be set before onTabSelect below, because updateNewsFeeds reads it with !!.
        mSharedPreferences = requireContext().getSharedPreferences("news", Context.MODE_PRIVATE)

        onTabSelect(pickerAdapter.selectedIndex)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vb = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.news_menu, menu)
        val icon = menu.findItem(R.id.menu_refresh).icon!!
        // Mutating first keeps the color filter from changing the drawable shared with other users
        // of the same resource.
        icon.mutate()
        icon.setColorFilter(resources.getColor(R.color.actionbar_icons), PorterDuff.Mode.MULTIPLY)
        menu.findItem(R.id.menu_refresh).setIcon(icon)

        // The refresh item stays hidden until a full load has finished.
        if (mIsListDataAvailable) {
            menu.findItem(R.id.menu_refresh)?.setVisible(true)
        } else {
            menu.findItem(R.id.menu_refresh).setVisible(false)
        }

        // Kept so showRefreshIndicator and hideRefreshIndicator can toggle it later.
        mRefreshMenuItem = menu.findItem(R.id.menu_refresh)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // A forced refresh ignores the interval; mIsListDataAvailable stays true, so the old
            // list stays on screen until the new pass completes.
            R.id.menu_refresh -> updateNewsFeeds(true)
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        if (vb != null) {
            vb!!.indicator.notifyDataSetChanged()
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Hides the refresh item while a load runs; hideRefreshIndicator shows it again.
     */
    private fun showRefreshIndicator() {
        if (activity != null) {
            mRefreshMenuItem?.setVisible(false)
        }
    }

    private fun hideRefreshIndicator() {
        if (activity != null) {
            mRefreshMenuItem?.setVisible(true)
        }
    }

    private fun reloadNews(station: Station) {
        // Selecting a station with the same id as the current one, such as tapping the current tab
        // again, does not reload.
        if (mCurrentStation != null && mCurrentStation!!.id == station.id) {
            return
        }
        if (vb != null) {
            vb!!.progressBar.visibility = View.VISIBLE
        }
        mCurrentStation = station
        if (station != null) {
            expandedNewsAdapter!!.setNewsFeeds(ArrayList())
            expandedNewsAdapter!!.notifyDataSetChanged()
            // The group arrow appears only when the station shows fewer than 25 segments per feed,
            // the same rule onGroupClick uses.
            expandedNewsAdapter!!.setArrowShowed(mCurrentStation!!.newsFeedsSegmentsToDisplay < 25)
        }
        showRefreshIndicator()
        // Set before the download starts, so a load that completes synchronously keeps its
        // result.
        mIsListDataAvailable = false
        updateNewsFeeds(true)
    }

    private fun updateNewsFeeds(force: Boolean) {
        if (downloadTask != null) {
            if (downloadTask!!.status != AsyncTask.Status.FINISHED) {
                downloadTask!!.cancel(true)
            }
        }
        val lastUpdate = mSharedPreferences!!.getLong(LAST_NEWS_DOWNLOAD, 0)
        // If nothing was ever stored, lastUpdate is 0, the difference exceeds the interval and a
        // download starts; otherwise only the progress bar is hidden and the adapter keeps its
        // content.
        if (System.currentTimeMillis() - lastUpdate > DOWNLOAD_INTERVAL_MILLIS || force) {
            // A fresh list, so feeds added in this pass do not go into the list the adapter may
            // still hold from the previous pass.
            newsFeeds = ArrayList()
            showRefreshIndicator()
            mRefreshMenuItem?.setVisible(false)
            mCurrentUpdatingNewsFeedPosition = 0
            downloadNextNewsFeed()
        } else {
            if (vb != null) {
                vb!!.progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Downloads the station's feeds one after another; once all are loaded,
     * stores the download time and shows the collected feeds.
     */
    private fun downloadNextNewsFeed() {
        // Ends the chain when the fragment is no longer attached.
        if (activity == null) {
            return
        }
        // With three feeds, positions 0, 1 and 2 each start a task; when the third task's
        // onPostExecute calls back, the position is 3 and the else branch finishes the pass.
        if (mCurrentUpdatingNewsFeedPosition < mCurrentStation!!.newsFeeds.size) {
            val nfm = NewsFeedModel()
            nfm.title = mCurrentStation!!.newsFeeds[mCurrentUpdatingNewsFeedPosition].title
            nfm.url = mCurrentStation!!.newsFeeds[mCurrentUpdatingNewsFeedPosition].url
            downloadTask = DownloadNewsSegmentsTask(nfm, mCurrentStation!!)
            downloadTask!!.execute()
            mCurrentUpdatingNewsFeedPosition++
        } else {
            val editor = mSharedPreferences!!.edit()
            editor.putLong(LAST_NEWS_DOWNLOAD, System.currentTimeMillis())
            // commit writes synchronously, so the timestamp is stored before the list is shown.
            editor.commit()
            expandedNewsAdapter!!.setNewsFeeds(newsFeeds)
            mIsListDataAvailable = true
            hideRefreshIndicator()
            if (vb != null) {
                vb!!.progressBar.visibility = View.GONE
            }
        }
    }

    private inner class DownloadNewsSegmentsTask(
            private val newsFeedModel: NewsFeedModel,
            station: Station
    ) : AsyncTask<Void, Void, NewsFeedModel?>() {

        /**
         * Passed to fetchNews as the segment limit for each feed.
         */
        private val limit: Int? = station.newsFeedsSegmentsToDisplay

        override fun onPreExecute() {}

        override fun doInBackground(vararg params: Void?): NewsFeedModel? {
            val feedUrl = newsFeedModel.url
            if (LangUtils.isNotEmpty(feedUrl)) {
                try {
                    var segments: List<Segment?>? = null
                    feedUrl.let {
                        val url = URL(it)
                        segments = LiveFeeds.fetchNews(url, null, 0, limit, null)
                    }
                    // On a malformed URL the catch skips this line, so segments keeps whatever
                    // value it had.
                    newsFeedModel.segments = segments
                } catch (e: MalformedURLException) {
                    Log.w(TAG, "Invalid feedUrl format $feedUrl", e)
                }
            } else {
                newsFeedModel.segments = null
            }
            // The result is unused; onPostExecute reads the newsFeedModel given to the
            // constructor.
            return null
        }

        override fun onPostExecute(result: NewsFeedModel?) {
            if (vb != null) {
                // Reflects only the feed just finished: the connection problem layout is shown
                // when its segments are null.
                vb!!.connectionProblemLayout.setDisplaying(newsFeedModel.segments == null)
            }
            // Builds the adapter if none exists yet, with the same arrow rule as reloadNews.
            if (expandedNewsAdapter == null) {
                expandedNewsAdapter = ExpandedNewsAdapter(requireContext(), newsFeeds)
                if (mCurrentStation!!.newsFeedsSegmentsToDisplay < 25) {
                    expandedNewsAdapter!!.setArrowShowed(true)
                }
                if (vb != null) {
                    vb!!.newsList.setAdapter(expandedNewsAdapter)
                }
            }
            newsFeeds.add(newsFeedModel)
            // Partial results reach the list only during a first pass; on a refresh the adapter
            // gets the new list only when downloadNextNewsFeed finishes.
            if (!mIsListDataAvailable) {
                expandedNewsAdapter!!.setNewsFeeds(newsFeeds)
                expandedNewsAdapter!!.notifyDataSetChanged()
            }
            // Runs on the main thread, so the next task starts only after this feed has been
            // added.
            downloadNextNewsFeed()
        }
    }

    override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, l: Long): Boolean {

        val arguments = SegmentDetailsActivity.Arguments()
        // The !! throws if the tapped group's segments are null.
        arguments.segment = expandedNewsAdapter?.let { it.data[groupPosition].segments!![childPosition] }
        arguments.useHtmlTemplate = true

        SegmentDetailsActivity.start(arguments, v.context)
        return false
    }

    override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, l: Long): Boolean {
        // Only stations with fewer than 25 segments per feed open the category screen, given the
        // group position and current tab index; returning false lets the list expand or collapse
        // the group as usual.
        if (mCurrentStation!!.newsFeedsSegmentsToDisplay < 25) {
            val tabIndex = pickerAdapter.selectedIndex
            NewsCategoryActivity.start(v.context, groupPosition, tabIndex)
        }
        return false
    }

    private fun onTabSelect(position: Int) {
        val station = pickerAdapter.getSelectedStation(position)
        // A position without a station is only logged and leaves the current news as it is.
        if (station == null) {
            Log.w(TAG, "Can't select station for news")
            return
        }
        reloadNews(station)
    }

    companion object {

        const val TAG = "NewsActivity"
        const val LAST_NEWS_DOWNLOAD = "lastNewsDownload"
        /**
         * Minimum age of the last download before a non-forced updateNewsFeeds fetches again.
         */
        val DOWNLOAD_INTERVAL_MILLIS = TimeUtils.minutes(15).toLong()
    }
}
